/*
 * Downloads the more-apps text on a background thread. Back on the main thread, it stores the text
 * with its URL and fetch time, then shows it. The fragment's static loading flag stays set
 * throughout.
 */
package ch.garmevio.common.aboutbox;

import android.os.AsyncTask;

import ch.garmevio.common.device.AndroidUtils;

class MoreAppsLoadTask  extends AsyncTask<Void, Void, Void> {
    final AboutBox_MoreAppsFragment fragment;
    private String url;
    private String content;
    private long fetchTime;

    MoreAppsLoadTask(AboutBox_MoreAppsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected void onPreExecute() {
        AboutBox_MoreAppsFragment.loading = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The URL is rebuilt here so that the stored key matches what was fetched.
        url = fragment.buildCacheUrl();
        content = AndroidUtils.downloadString(url);
        fetchTime = System.currentTimeMillis();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.writeCache(url, content, fetchTime);
        fragment.showMoreApps(content);
        AboutBox_MoreAppsFragment.loading = false;
    }
}
