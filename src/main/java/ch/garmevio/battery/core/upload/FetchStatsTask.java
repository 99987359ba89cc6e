package ch.garmevio.battery.core.upload;

import android.os.AsyncTask;
import android.os.Build;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.device.AndroidUtils;

/**
 * Fetches community statistics in the background and stores them on the main thread.
 */
class FetchStatsTask extends AsyncTask {
    final UploadManager owner;

    FetchStatsTask(UploadManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchStats((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        saveStats((CommunityData) result);
    }

    protected CommunityData fetchStats(Void... params) {
        // The fake flag is always 0 for statistics requests.
        return ServerApi.loadStats(Build.MODEL, Build.MANUFACTURER, Build.BOARD, android.os.Build.VERSION.SDK_INT,
                AndroidUtils.getAppVersionName(), Settings.getOrCreateUuid(owner.appContext), 0);
    }

    protected void saveStats(CommunityData result) {
        // Null means the fetch failed. Neither the data nor the timestamp changes, so fetchStatsIfDue
        // tries again on its next call.
        if (result != null) {
            Settings.setCommunityData(owner.appContext, result);

            // Set last server response date & time to now
            Settings.setLastServerResponse(owner.appContext, System.currentTimeMillis());
        }
    }
}
