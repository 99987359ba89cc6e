/*
 * Receives a fetched bitmap, possibly null, tagged with the caller's id.
 */
package ch.garmevio.common.image;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(int callbackId, Bitmap bitmap);
}
