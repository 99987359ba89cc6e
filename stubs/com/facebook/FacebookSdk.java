package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (not served): there is no Facebook to connect to, so starting it
 * does nothing.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
