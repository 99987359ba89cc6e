/*
 * Exports every usage record as CSV without blocking the UI thread. onPreExecute shows a
 * non-cancelable progress dialog. The background step reads the database and stores the built
 * content and a timestamped file name in fields. onPostExecute dismisses the dialog and passes
 * both to the CsvExportHelper method that exportType selects. The launcher must set activityRef
 * and exportType before executing. If the activity has been collected, no dialog is shown and
 * nothing is exported.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

class CsvExportTask extends AsyncTask<Void, Void, Void> {
    /**
     * A weak reference does not keep the activity alive while the task runs, so every use checks
     * get() for null.
     */
    WeakReference activityRef;
    int exportType;
    private ProgressDialog progressDialog;
    private String csvContent;
    private String fileName;

    protected Void doInBackground(Void... params) {
        exportInBackground(params);
        return null;
    }

    protected void onPostExecute(Void param) {
        onExportFinished(param);
    }

    @Override
    protected void onPreExecute() {
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            // show progress dialog
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.graph_exporting_progress));
            progressDialog.show();
        }
    }

    /**
     * Runs on a worker thread, so it uses the application context rather than the activity.
     */
    protected void exportInBackground(Void... params) {
        // get usage records from DB
        UsageDatabase db = UsageDatabase.getInstance(BaseApplication.getInstance());
        List<BatteryUsageRecord> records = db.getAllRecords();

        // build CSV content and file name
        csvContent = buildCsvContent(records);
        fileName = buildFileName();
    }

    protected void onExportFinished(Void param) {
        // dismiss progress dialog
        try { progressDialog.dismiss(); } catch (Exception ignore) { }

        // handle export
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            // Values other than the three GraphMenu codes fall through and export nothing.
            switch (exportType) {
                case GraphMenu.EXPORT_EMAIL:
                    CsvExportHelper.shareCsv(activity, csvContent, fileName);
                    break;
                case GraphMenu.EXPORT_EXTERNAL_STORAGE:
                    CsvExportHelper.saveCsv(activity, csvContent, fileName);
                    break;
                case GraphMenu.EXPORT_OPEN_IN_APP:
                    CsvExportHelper.openCsv(activity, csvContent, fileName);
                    break;
            }
        }
    }

    private String formatTwoDigits(int aValue) {
        // Locale.US keeps ASCII digits and pads to two places, so 7 becomes "07" and 12 stays
        // "12".
        return String.format(Locale.US, "%02d", aValue);
    }

    private String buildFileName() {
        Calendar now = new GregorianCalendar();
        String versionName = AndroidUtils.getAppVersionName();
        if (versionName != null) {
            // Any character other than a letter, digit, dot or hyphen becomes an underscore, so
            // "2.1 beta" becomes "2.1_beta".
            versionName = versionName.replaceAll("[^a-zA-Z0-9.-]", "_");
        } else {
            versionName = "";
        }
        String fileName =
                "BatteryHD_" + versionName
                        + "_Export_"
                        + now.get(Calendar.YEAR)
                        + "-" + formatTwoDigits(now.get(Calendar.MONTH) + 1)
                        + "-" + formatTwoDigits(now.get(Calendar.DAY_OF_MONTH))
                        + "_" + formatTwoDigits(now.get(Calendar.HOUR_OF_DAY))
                        + "-" + formatTwoDigits(now.get(Calendar.MINUTE))
                        + "-" + formatTwoDigits(now.get(Calendar.SECOND))
                        + ".csv";
        return fileName;
    }

    private String buildCsvContent(List<BatteryUsageRecord> records) {
        StringBuilder sb = new StringBuilder();

        // add header
        sb.append(BatteryUsageRecord.csvHeader() + "\n");

        // add records
        if (records != null) {
            for (BatteryUsageRecord record : records) {
                sb.append(record.toCsvLine() + "\n");
            }
        }

        return sb.toString();
    }
}
