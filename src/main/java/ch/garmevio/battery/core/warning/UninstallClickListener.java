/*
 * Handles the uninstall button by opening the system uninstall prompt for the package and logging
 * the press.
 */
package ch.garmevio.battery.core.warning;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener {

    private Context context;
    private String packageName;

    UninstallClickListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // The user still confirms in the system prompt; the press is logged whatever they choose.
        context.startActivity(uninstallIntent);

        EvilAppEvents.logUninstallPressed(packageName);

    }

}
