/*
 * Calls the wallpaper's bitmap and rendering code directly, without an engine. It checks the crop
 * rectangle that WallpaperBitmaps keeps after createBitmap for several target sizes, and the pixel
 * rows around the split in rendered bitmaps.
 */
package ch.garmevio.battery.core.wallpaper;

import static ch.garmevio.battery.core.wallpaper.Wallpapers.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The background's centre crop from the 540x960 placeholder for each kind of target, and the
 * split of a rendered wallpaper at the level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRulesTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropsTheCentreInTheTargetsShape()
    {
        // 1080x1920 has the placeholder's 9:16 shape, so the crop is all 540x960.
        assertCrop(1080, 1920, new Rect(0, 0, 540, 960)); // enlarged: all of it
        // 2160x1848 is wider, so all 540 columns are kept with 540 * 1848 / 2160 = 462 rows,
        // centred from 249 to 711.
        assertCrop(2160, 1848, new Rect(0, 249, 540, 711)); // enlarged, wider: a band
        assertCrop(1080, 480, new Rect(0, 360, 540, 600)); // wider, lower: a band
        // A column 960 * 270 / 1920 = 135 wide; (540 - 135) / 2 = 202.5 is truncated to 202.
        assertCrop(270, 1920, new Rect(202, 0, 337, 960)); // narrower, higher: a column
        // 400x600 needs 540 * 600 / 400 = 810 rows, centred from 75 to 885.
        assertCrop(400, 600, new Rect(0, 75, 540, 885)); // shrunk less than half
        // Same shape as 400x600, but the 540x810 crop is halved to 270x405 around the centre:
        // columns 135 to 405, rows 277 to 682.
        assertCrop(200, 300, new Rect(135, 277, 405, 682)); // shrunk more: half the crop
    }

    private void assertCrop(int width, int height, Rect crop)
    {
        WallpaperBitmaps.createBitmap(context, width, height);
        // mCropRect is static and left by the last createBitmap call, so it is read right after
        // each call.
        assertEquals(crop, WallpaperBitmaps.mCropRect);
    }

    @Test
    public void splitsAtTheLevel()
    {
        WallpaperSettings settings = new WallpaperSettings(); // bright background, no separator
        settings.setForegroundColor(WallpaperSettings.FOREGROUND_COLORS_CUSTOM, Color.GREEN, 0, 0);
        WallpaperRenderer renderer = new WallpaperRenderer();
        // Level 0.25 on a 200-row bitmap splits at 200 * (1 - 0.25) = 150, so row 149 is plain
        // background and row 150 is the green tint.
        Bitmap bitmap = renderer.render(context, settings, 0.25f, 100, 200, 1);
        assertColor(0x607D8B, bitmap.getPixel(50, 149));
        assertColor(0x007D00, bitmap.getPixel(50, 150));
        // At level 0, even the last row stays untinted.
        assertColor(0x607D8B, renderer.render(context, settings, 0f, 100, 200, 1).getPixel(50, 199));

        settings.separator = WallpaperSettings.SEPARATOR_HARD_LINE;
        settings.backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_15P;
        // At level 1 the split falls on row 0, and that row shows the tint rather than a
        // separator.
        assertColor(0x007D00, renderer.render(context, settings, 1f, 100, 200, 1).getPixel(50, 0)); // no line at the top
        bitmap = renderer.render(context, settings, 0.5f, 100, 200, 1);
        // Row 90 lies above the 0.5 split at row 100, so it shows the 15 % background mode.
        assertColor(0x001200, bitmap.getPixel(50, 90));
        // The line may fall on row 99 or 100, so the red channels of both are summed.
        assertTrue(Color.red(bitmap.getPixel(50, 99)) + Color.red(bitmap.getPixel(50, 100)) > 150);
    }
}
