package ch.garmevio.common.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderManager {

    private static ImageLoaderManager instance = null;

    private ImageFetcher fetcher;
    private DiskCache diskCache;
    // Never assigned, so the fetcher works without a memory cache
    private MemoryCache memoryCache;

    /**
     * Lazy double-checked singleton. The first caller's context is kept by the disk cache for
     * every later call.
     */
    public static ImageLoaderManager getInstance(Context c) {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) instance = new ImageLoaderManager(c);
            }
        }
        return instance;
    }

    private ImageLoaderManager(Context c) {
        diskCache = new DiskCache(c, "AboutBox.ImageLoaderManager");
        fetcher = new ImageFetcher(diskCache, memoryCache);
    }

    /**
     * Clears the view at once so the previous image is not shown while the new one loads. The id
     * is always 0 because each callback holds its own view. The view's tag names its latest
     * callback, so an earlier load that ends later is dropped.
     */
    public void display(ImageView imageView, String url) {
        imageView.setImageBitmap(null);
        BitmapCallback callback = new ImageViewCallback(this, imageView);
        imageView.setTag(callback);
        fetcher.load(url, callback, 0);
    }
}
