/*
 * Runs one ImageFetcher.getBitmap lookup on a background thread and passes the result, possibly
 * null, to the callback on the UI thread.
 */
package ch.garmevio.common.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class FetchTask extends AsyncTask<Void, Void, Void> {

    final ImageFetcher owner;
    public String url;
    public BitmapCallback callback;
    public int callbackId;
    public Bitmap bitmap;

    FetchTask(ImageFetcher owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        bitmap = owner.getBitmap(url);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Without a callback the bitmap is still fetched and cached.
        if (callback != null) {
            callback.onBitmapLoaded(callbackId, bitmap);
        }
    }
}
