/*
 * Shows a warning dialog once when the app is installed on the SD card. The dialog's button
 * listener sets a flag in shared preferences named after the package, and later calls skip the
 * dialog once that flag is true.
 */
package ch.garmevio.common.device;

import android.content.Context;
import android.content.SharedPreferences;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.dialogs.AlertDialogBuilder;

public class SdCardWarning
{

    public static void showSdCardWarning(Context context)
    {
        // Nothing is shown when the app is not on the SD card or the user has already seen the
        // warning.
        if (!DeviceUtils.isAppOnSdCard() || wasUserWarned(context))
        {
            return;
        }

        new AlertDialogBuilder(context)
            .setMessage(StringIds.sdcard_widget_warning_text)
            .addButton(StringIds.sdcard_widget_warning_button, new WarningClickListener(context))
            .create()
            .show();
    }

    private static boolean wasUserWarned(Context context)
    {
        // This key must match the one written in markUserWarned.
        final String PREF_WARNING_SDCARD = "UserWasWarned";

        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_WARNING_SDCARD, false);
    }

    static void markUserWarned(Context context)
    {
        final String PREF_WARNING_SDCARD = "UserWasWarned";

        SharedPreferences.Editor pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        pref.putBoolean(PREF_WARNING_SDCARD, true);
        pref.commit();
    }

}
