/*
 * Covers image loading: ImageLoaderManager.display fills an ImageView from a URL through async
 * tasks, and DiskCache and MemoryCache hold bytes by URL. The tests check four things. A displayed
 * image still shows after its source file is deleted, and a missing URL yields no bitmap.
 * DiskCache keeps the 150 most recently used entries once it passes 200. The memory cache returns
 * what was put. A view ends up with its latest URL's image even when an earlier load finishes
 * last.
 */
package ch.garmevio.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static ImageView shown(String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderManager.getInstance(RuntimeEnvironment.getApplication()).display(view, url);
        // Idling the main looper lets the load post its result to the view before the view is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void imageIsFetchedOnceAndThenComesFromTheDiskCache() throws Exception {
        // Running async tasks inline makes each load finish inside display.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        File icon = new File(app.getFilesDir(), "icon-battery-color-2x.png");
        // Copies a bundled drawable into app files so that it can be loaded from a file URL.
        try (InputStream in = app.getResources().openRawResource(R.drawable.appicons_battery); FileOutputStream out = new FileOutputStream(icon)) {
            out.write(in.readAllBytes());
        }
        String url = icon.toURI().toString();
        assertNotNull(((BitmapDrawable) shown(url).getDrawable()).getBitmap());
        // With the source gone, the second display can only succeed from a cache.
        icon.delete();
        assertNotNull(((BitmapDrawable) shown(url).getDrawable()).getBitmap());
        // A missing URL leaves a BitmapDrawable with no bitmap, not a null drawable.
        assertNull(((BitmapDrawable) shown(url + ".missing").getDrawable()).getBitmap());
    }

    @Test
    public void cacheOverTwoHundredKeepsTheHundredFiftyUsedLast() {
        DiskCache cache = new DiskCache(RuntimeEnvironment.getApplication(), "EvictionTest");
        // Entries are put one second apart, so each has a distinct time and u0 is the oldest.
        for (int i = 0; i < 200; i++) {
            cache.put("u" + i, new byte[]{(byte) i});
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        // Reading u0 refreshes its use time, so only u200 will be newer.
        cache.get("u0");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The 201st entry triggers eviction. The 150 most recent are u200, u0 and the 148 entries
        // u52 to u199, so u1 to u51 are dropped.
        cache.put("u200", new byte[]{1});
        assertNotNull(cache.get("u0"));
        assertNotNull(cache.get("u200"));
        assertNotNull(cache.get("u52"));
        assertNull(cache.get("u51"));
        assertNull(cache.get("u1"));
    }

    @Test
    public void memoryCacheKeepsSmallImages() {
        MemoryCache cache = new MemoryCache();
        cache.put("u", new byte[]{1});
        assertArrayEquals(new byte[]{1}, cache.get("u"));
        assertNull(cache.get("v"));
    }

    @Test
    public void aViewShowsItsLatestUrlWhenAnEarlierLoadEndsLast() throws Exception {
        List<Runnable> tasks = new ArrayList<Runnable>();
        // Tasks are queued instead of run, so the test chooses the order in which loads complete.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Application app = RuntimeEnvironment.getApplication();
        File icon = new File(app.getFilesDir(), "latest.png");
        Files.copy(app.getResources().openRawResource(R.drawable.appicons_battery), icon.toPath());
        ImageView view = new ImageView(app);
        ImageLoaderManager.getInstance(app).display(view, icon.toURI() + ".missing");
        ImageLoaderManager.getInstance(app).display(view, icon.toURI().toString());
        // The second, valid load finishes first and the earlier missing-file load finishes after
        // it; the view must keep the latest URL's image.
        tasks.get(1).run();
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
