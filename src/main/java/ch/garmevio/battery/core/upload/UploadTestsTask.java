/*
 * Uploads a list of tests off the main thread, one request each, and saves each one that succeeds
 * as uploaded. tests must be set before execute.
 */
package ch.garmevio.battery.core.upload;

import android.os.AsyncTask;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;

import java.util.List;

class UploadTestsTask extends AsyncTask {
    final UploadManager owner;
    public List tests;

    UploadTestsTask(UploadManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return uploadAll((Void[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        saveUploaded((BatteryTest[]) values);
    }

    public Void uploadAll(Void... params) {
        for (BatteryTest test : (List<BatteryTest>) tests) {
            if (UploadManager.uploadTest(owner.appContext, test)) {
                test.uploaded = true;
                // publishProgress hands the test to onProgressUpdate on the main thread, where
                // save updates its row because its id is nonzero; failed tests stay unuploaded for
                // the next run.
                publishProgress(new BatteryTest[]{test});
            }
        }
        return null;
    }

    protected void saveUploaded(BatteryTest... values) {
        if (values.length > 0) {
            BatteryTest test = values[0];
            TestRepository repo = TestRepository.getInstance(owner.appContext);
            repo.save(test);
        }
    }
}
