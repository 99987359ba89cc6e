/*
 * Turns a URL into a Bitmap by trying the memory cache, then the disk cache, then a network
 * download, and writes decodable data back to whichever caches are present. load wraps this in a
 * FetchTask so the work runs off the UI thread, while getBitmap itself blocks. Either cache may be
 * null and is then skipped.
 */
package ch.garmevio.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.garmevio.common.device.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageFetcher {

    private DiskCache diskCache;
    private MemoryCache memoryCache;

    public ImageFetcher(DiskCache diskCache, MemoryCache memoryCache) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
    }

    public void load(String url, BitmapCallback callback, int callbackId) {
        FetchTask task = new FetchTask(this);
        task.url = url;
        task.callback = callback;
        task.callbackId = callbackId;
        task.execute();
    }

    Bitmap getBitmap(String url) {
        byte[] imageData = null;
        if (memoryCache != null) imageData = memoryCache.get(url);
        if (imageData == null && diskCache != null) imageData = diskCache.get(url);
        // download returns null on failure, and decodeBitmap then yields a null bitmap.
        if (imageData == null) imageData = download(url);
        Bitmap bitmap = decodeBitmap(imageData);
        // Only data that decodes is cached. Data found in a cache is written back too, which
        // refreshes the disk entry's access time.
        if (bitmap != null) {
            if (memoryCache != null) memoryCache.put(url, imageData);
            if (diskCache != null) diskCache.put(url, imageData);
        }
        return bitmap;
    }

    /**
     * A null array throws inside the try, so it yields null, as does data that BitmapFactory
     * cannot decode.
     */
    public Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception ex) {
        }
        return bitmap;
    }

    /**
     * Reads the whole response in 8 KB chunks; any IOException, including a malformed URL, returns
     * null.
     */
    public byte[] download(String url) {
        byte[] result = null;
        InputStream inputStream = null;
        try {
            URL u = new URL(url);
            URLConnection c = u.openConnection();
            c.setUseCaches(true);
            c.connect();
            inputStream = c.getInputStream();
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            result = baos.toByteArray();
        } catch (IOException exception) {
        } finally {
            AndroidUtils.closeQuietly(inputStream);
        }
        return result;
    }
}
