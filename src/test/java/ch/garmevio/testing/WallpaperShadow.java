/*
 * A shadow on WallpaperManager whose only behaviour is getWallpaperInfo, which returns the static
 * current that tests assign.
 */
package ch.garmevio.testing;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so the
 * manager can't load with it. This one answers like the platform: the live wallpaper set, or
 * null for a still image.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow
{
    /**
     * Shared by every manager in the test. It is null until a test sets it to a WallpaperInfo.
     */
    public static WallpaperInfo current;

    @Implementation
    protected WallpaperInfo getWallpaperInfo()
    {
        return current;
    }

    /**
     * Robolectric calls this between tests, so a live wallpaper set by one test does not carry
     * into the next.
     */
    @Resetter
    public static void reset()
    {
        current = null;
    }
}
