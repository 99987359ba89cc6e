/*
 * Sends the version log request in the background and, when the server answers 200, records the
 * current version name so VersionLogger skips it next time. context and isUpdate must be set
 * before execute.
 */
package ch.garmevio.battery.core.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.garmevio.common.device.AndroidUtils;

class VersionLogTask extends AsyncTask {
    public Context context;
    public boolean isUpdate;

    @Override
    protected Object doInBackground(Object[] params) {
        return sendLog((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        saveVersion((Boolean) result);
    }

    protected Boolean sendLog(Void... params) {
        return VersionLogger.postLogRequest(isUpdate);
    }

    protected void saveVersion(Boolean isStatusOk) {
        // A false result saves nothing, so the next logVersion call tries again.
        if (isStatusOk) {
            SharedPreferences prefs = context.getSharedPreferences("LogAndroid", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("LAST_LOGGED_APP_VERSION", AndroidUtils.getAppVersionName());
            ed.commit();
        }
    }
}
