/*
 * Persists one status bar height in pixels in a private preferences file and reads it back.
 */
package ch.garmevio.battery.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusBarHeightStore {

    private static final String PREFS_NAME = "StatusBarHeightHolder";
    private static final String PREFS_STATUS_BAR_HEIGHT_KEY = "StatusBarHeight";

    public static void saveStatusBarHeight(Context context, int heightInPixels) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(PREFS_STATUS_BAR_HEIGHT_KEY, heightInPixels);
        // commit writes synchronously, so a load right after this call sees the value.
        editor.commit();

    }

    public static int loadStatusBarHeight(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no height has been saved.
        return prefs.getInt(PREFS_STATUS_BAR_HEIGHT_KEY, 0);

    }

}
