/*
 * Click handler that opens a Cancel/OK dialog on the activity held by GraphMenu.activityRef. The
 * OK button gets GraphMenu's shared clearConfirmListener rather than a listener of its own.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.view.View;

import ch.garmevio.common.dialogs.AlertDialogBuilder;

import che.smalltech.battery.free.R;

final class ClearDataClickListener implements View.OnClickListener {
    /**
     * Only asks for confirmation. Clearing happens in GraphMenu.clearConfirmListener on OK, and
     * Cancel simply closes.
     */
    public void onClick(View view) {
        Activity activity = (Activity) GraphMenu.activityRef.get();
        // A null activity leaves no window to attach the dialog to, so the click is ignored.
        if (activity != null) {
            new AlertDialogBuilder(activity)
                    .setTitle(R.string.graph_trash_dlg_title, false)
                    .setMessage(R.string.graph_trash_dlg_text)
                    .addButton(R.string.cancel, null)
                    .addButton(R.string.ok, GraphMenu.clearConfirmListener)
                    .create()
                    .show();
        }
    }
}
