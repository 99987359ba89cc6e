package com.crittercism.app;

import android.util.Log;

/**
 * Stand-in for the Crittercism crash-reporting SDK (not served): breadcrumbs go to the log.
 */
public class Crittercism {
    public static void leaveBreadcrumb(String breadcrumb) {
        Log.d("Crittercism", breadcrumb);
    }
}
