/*
 * Uploads a list of battery tests through UploadManager off the UI thread, optionally behind a
 * progress dialog. The caller sets tests and silent before execute. Each successful upload is
 * marked uploaded and published as progress, so the UI thread saves it in the TestRepository. When
 * the task finishes, the test list is refreshed.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestAdapter;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.upload.UploadManager;

import che.smalltech.battery.free.R;

import java.util.List;

class UploadTestsTask extends AsyncTask {
    private ProgressDialog progressDialog;

    /**
     * When true, no progress dialog is created, so finishUpload must not touch the dialog either.
     */
    public boolean silent;
    /**
     * Must hold BatteryTest items and be set before execution; a null list throws as soon as the
     * loop starts.
     */
    public List tests;

    final CompletedTestsActivity activity;

    UploadTestsTask(CompletedTestsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (!silent) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity
                    .getString(R.string.uploading));
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadTests((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishUpload((Void) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        saveTest((BatteryTest[]) values);
    }

    public Void uploadTests(Void... params) {
        // A failed upload leaves the test unmarked and unsaved, and the loop goes on to the next
        // test.
        for (BatteryTest t : (List<BatteryTest>) tests) {
            boolean ok = UploadManager.uploadTest(
                    activity.getBaseContext(), t);
            if (ok) {
                t.uploaded = true;
                publishProgress(new BatteryTest[] { t });
            }
        }

        return null;
    }

    protected void saveTest(BatteryTest... progress) {
        if (progress.length > 0) {
            TestRepository.getInstance(activity).save(progress[0]); // we are
                                                                    // in UI
                                                                    // thread
        }
    }

    protected void finishUpload(Void result) {
        // Errors from dismissing the dialog are swallowed, so the list refresh below still runs.
        try {
            if (!silent) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        ((TestAdapter) activity.listView.getAdapter())
                .notifyDataSetChanged();
    }
}
