/*
 * On click, starts an email-share CSV export for the activity GraphMenu last recorded.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.view.View;

final class EmailExportClickListener implements View.OnClickListener {
    public void onClick(View view) {
        GraphExportLauncher.startExport((Activity) GraphMenu.activityRef.get(), GraphMenu.EXPORT_EMAIL);
    }
}
