package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (not served): routes activity results to Facebook dialogs. No
 * Facebook activity runs here, so no result is ever one of its own.
 */
public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
