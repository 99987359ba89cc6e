/*
 * Sets a loaded bitmap on its view only while the view's tag still refers to this callback.
 */
package ch.garmevio.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements BitmapCallback {

    final ImageLoaderManager manager;
    final ImageView view;

    ImageViewCallback(ImageLoaderManager manager, ImageView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(int callbackId, Bitmap bitmap) {
        // callbackId is ignored here; a null bitmap leaves the view empty.
        if (view.getTag() == this) view.setImageBitmap(bitmap);
    }
}
