/*
 * Logs an ignored event for the package whenever the warning dialog is dismissed.
 */
package ch.garmevio.battery.core.warning;

import android.content.DialogInterface;

class WarningDismissListener implements DialogInterface.OnDismissListener {

    private String packageName;

    WarningDismissListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EvilAppEvents.logIgnored(packageName);
    }

}
