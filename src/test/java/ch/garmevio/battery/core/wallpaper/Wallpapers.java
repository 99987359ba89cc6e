/*
 * Stands in for the system around a live wallpaper engine. show builds the service and its engine,
 * fills the engine's shadow fields, then calls onCreate, onSurfaceCreated, onSurfaceChanged and
 * onVisibilityChanged in that order. It passes a Screen whose canvas draws into a bitmap. The
 * Attached shadow answers isPreview, isVisible and getSurfaceHolder from those fields, so the
 * engine draws onto that Screen. Shown engines stay in a static list until destroyAll ends them.
 */
package ch.garmevio.battery.core.wallpaper;

import static ch.garmevio.testing.Ui.idle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The system's part of a live wallpaper: creates the service's engine as the wallpaper or as its
 * preview and hands it a screen whose frames land in a bitmap. The shadow stands for the
 * attachment to the system that Robolectric lacks.
 */
public final class Wallpapers
{
    private Wallpapers()
    {
    }

    /** Creates an engine and shows it on a screen of this size. */
    public static Screen show(boolean preview, int width, int height)
    {
        BatteryWallpaperService service = Robolectric.buildService(BatteryWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        Screen screen = new Screen(width, height);
        // Set before the first callback, so every call the engine makes gets this screen and
        // preview flag.
        Attached attached = Shadow.extract(engine);
        attached.preview = preview;
        attached.screen = screen;
        engine.onCreate(screen);
        engine.onSurfaceCreated(screen);
        engine.onSurfaceChanged(screen, 0, width, height);
        engine.onVisibilityChanged(true);
        // Kept so tests can send later events, such as offset changes, to the same engine.
        screen.engine = engine;
        shown.add(engine);
        return screen;
    }

    /**
     * Static, so engines stay listed across tests until destroyAll empties the list.
     */
    private static final List<WallpaperService.Engine> shown = new ArrayList<WallpaperService.Engine>();

    /** Ends the engines shown, as the system does: later tests hear nothing from them. */
    public static void destroyAll()
    {
        for (WallpaperService.Engine engine : shown)
            engine.onDestroy();
        // Cleared so that no engine is destroyed twice.
        shown.clear();
    }

    /**
     * A surface holder whose every frame draws into one bitmap, which the tests read.
     */
    public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder
    {
        public final Bitmap bitmap;
        public WallpaperService.Engine engine;

        Screen(int width, int height)
        {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas()
        {
            // Each lock gets a fresh Canvas over the same bitmap, so no clip or matrix from an
            // earlier frame carries over.
            return new Canvas(bitmap);
        }

        @Override
        public Surface getSurface()
        {
            // A surface that reports itself valid to any check the engine makes before drawing.
            return new Surface()
            {
                @Override
                public boolean isValid()
                {
                    return true;
                }
            };
        }

        public int at(int x, int y)
        {
            // Runs pending main-looper work first, so a change just made has been drawn when the
            // pixel is read.
            idle();
            return bitmap.getPixel(x, y);
        }

        /** Counts the pixels of this area that are nearly white, such as those of text. */
        public int brightPixels(int left, int top, int right, int bottom)
        {
            // A pixel counts when its red and blue channels both exceed 150; green is not checked.
            // Each read idles the looper again.
            int count = 0;
            for (int y = top; y < bottom; y++)
                for (int x = left; x < right; x++)
                    if (Color.red(at(x, y)) > 150 && Color.blue(at(x, y)) > 150)
                        count++;
            return count;
        }
    }

    /** Compares RGB, allowing for the 16-bit colours the wallpaper is rendered in. */
    public static void assertColor(int rgb, int actual)
    {
        // Each of blue, green and red may differ by up to 8, and alpha is ignored. Expected
        // 0x261D00 accepts 0x2A1800, which is 4 and 5 off.
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((rgb >> shift & 0xFF) - (actual >> shift & 0xFF)) > 8)
                throw new AssertionError(String.format("expected %06X but was %06X", rgb, actual & 0xFFFFFF));
    }

    /**
     * Takes effect where a test lists it in Config shadows. Robolectric keeps one shadow per
     * engine, so each engine has its own fields.
     */
    @Implements(WallpaperService.Engine.class)
    public static class Attached
    {
        boolean preview;
        Screen screen;

        @Implementation
        protected boolean isPreview()
        {
            return preview;
        }

        @Implementation
        protected boolean isVisible()
        {
            // Always visible, whatever onVisibilityChanged was told.
            return true;
        }

        @Implementation
        protected android.view.SurfaceHolder getSurfaceHolder()
        {
            return screen;
        }
    }
}
