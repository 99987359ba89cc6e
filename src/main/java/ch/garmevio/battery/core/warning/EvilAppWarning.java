/*
 * Shows a warning dialog about an installed listed package. checkAndWarn asks EvilAppRegistry for
 * a candidate. showWarning builds the dialog with an uninstall button and a do-not-warn button,
 * each wired to a listener that acts on the same package name.
 */
package ch.garmevio.battery.core.warning;

import android.content.Context;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.dialogs.AlertDialogBuilder;
import ch.garmevio.common.dialogs.GarmevioAlertDialog;

import che.smalltech.battery.free.R;

public class EvilAppWarning {

    private static String uninstallButtonText(Context context, String evilAppPackageName) {
        // The button text includes the app's label.
        return AndroidUtils.formatResource(R.string.warning_uninstall_app_button, EvilAppRegistry.getAppLabel(evilAppPackageName));
    }

    private static void showWarning(final Context context, final String evilAppPackageName) {

        GarmevioAlertDialog dialog = new AlertDialogBuilder(context)
                .setMessage(EvilAppMessages.buildMessage(evilAppPackageName))
                .addButton(uninstallButtonText(context, evilAppPackageName), new UninstallClickListener(context, evilAppPackageName))
                .addButton(R.string.warning_do_not_warn_again, new DoNotWarnClickListener(evilAppPackageName))
                .create();

        // Any dismissal is logged as ignored for this package.
        dialog.setOnDismissListener(new WarningDismissListener(evilAppPackageName));

        dialog.show();

    }

    public static void checkAndWarn(Context context) {

        String evilAppPackageName = EvilAppRegistry.findInstalledEvilApp();
        if (evilAppPackageName != null && AndroidUtils.isPackageInstalled(evilAppPackageName, BatteryApp.getInstance()) && !EvilAppRegistry.wasWarned(evilAppPackageName)) {
            showWarning(context, evilAppPackageName);
            // Logged after the dialog is shown; EvilAppEvents sends the detection event only once
            // per package.
            EvilAppEvents.logDetected(evilAppPackageName);
        }

    }

}
