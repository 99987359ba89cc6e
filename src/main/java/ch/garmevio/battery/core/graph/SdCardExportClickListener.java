/*
 * On click, exports the CSV to the app's files directory and shows the saved path, using the
 * activity GraphMenu recorded.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.view.View;

final class SdCardExportClickListener implements View.OnClickListener {
    public void onClick(View view) {
        GraphExportLauncher.startExport((Activity) GraphMenu.activityRef.get(), GraphMenu.EXPORT_EXTERNAL_STORAGE);
    }
}
