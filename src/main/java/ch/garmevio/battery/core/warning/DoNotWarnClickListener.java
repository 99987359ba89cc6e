/*
 * Handles the do-not-warn button: marks the package as warned, which keeps EvilAppRegistry from
 * returning it again, then logs the press.
 */
package ch.garmevio.battery.core.warning;

import android.content.DialogInterface;

class DoNotWarnClickListener implements DialogInterface.OnClickListener {

    private String packageName;

    DoNotWarnClickListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EvilAppRegistry.markWarned(packageName);
        EvilAppEvents.logDoNotWarnPressed(packageName);
    }

}
