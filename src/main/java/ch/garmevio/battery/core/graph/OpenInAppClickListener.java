/*
 * On click, exports the CSV and opens it through a viewer chooser, using the activity GraphMenu
 * recorded.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.view.View;

final class OpenInAppClickListener implements View.OnClickListener {
    public void onClick(View view) {
        GraphExportLauncher.startExport((Activity) GraphMenu.activityRef.get(), GraphMenu.EXPORT_OPEN_IN_APP);
    }
}
