/*
 * Starts a CSV export task for an activity and export type. THREAD_POOL_EXECUTOR runs it on the
 * shared pool instead of the default serial executor.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class GraphExportLauncher {
    public static void startExport(Activity activity, int exportType) {
        CsvExportTask task = new CsvExportTask();
        task.activityRef = new WeakReference(activity);
        task.exportType = exportType;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
