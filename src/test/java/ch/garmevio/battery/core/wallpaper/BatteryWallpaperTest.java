/*
 * Drives one live wallpaper engine through battery levels, home-page scrolling, saved settings and
 * a scheme change. Every read goes through Screen.at, which idles the looper first, so each
 * assertion checks that the engine redrew by itself after the step before it.
 */
package ch.garmevio.battery.core.wallpaper;

import static ch.garmevio.battery.core.wallpaper.Wallpapers.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.util.StatusBarHeightStore;
import ch.garmevio.testing.Battery;

/**
 * The live wallpaper on a 360x640 screen under a 40 px status bar: the level line splits the
 * background (a 0x607D8B oval) into a dimmed top and a bottom tinted with the scheme colour, with
 * a separator and the percent text at the line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { Wallpapers.Attached.class })
public class BatteryWallpaperTest
{
    // Runs after every test, so no engine shown here outlives the test that created it.
    @After
    public void destroyEngines()
    {
        Wallpapers.destroyAll();
    }

    @Test
    public void drawsTheLevelAndFollowsScrollBatteryPrefsAndScheme()
    {
        StatusBarHeightStore.saveStatusBarHeight(RuntimeEnvironment.getApplication(), 40);
        // Not a preview, so the engine draws as the real wallpaper on a 360x640 screen.
        Wallpapers.Screen screen = Wallpapers.show(false, 360, 640);
        // Reports a 25 % level to the shown engine.
        Battery.send(25, 0);
        // 25 %: the line lies at 40 + 600 * 0.75 = 490; the scheme gives orange 0xFF9800 there.
        assertEquals(Color.BLACK, screen.at(180, 20));
        assertColor(0x261D00, screen.at(180, 300)); // 40 % of orange over the background
        assertColor(0x604A00, screen.at(180, 600)); // the background tinted orange
        assertTrue(Color.red(screen.at(180, 495)) > 150); // the white shade under the line
        // The area stops at row 489, one row above the line at 490, so the white shade under the
        // line is not counted as text.
        assertTrue(screen.brightPixels(120, 430, 240, 489) > 50); // "25%" just above the line
        // The oval's top-left edge shows on the first home page, its top-right edge on the last.
        assertEquals(Color.BLACK, screen.at(5, 45));
        assertColor(0x261D00, screen.at(350, 45));
        // An xOffset of 1 with a step of 0.25 is the last of five home pages. The oval therefore
        // shifts so that its right edge shows and its left edge leaves.
        screen.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertColor(0x261D00, screen.at(5, 45));
        assertEquals(Color.BLACK, screen.at(350, 45));

        Battery.send(75, 0);
        // 75 %: the line moves up to 190 and the scheme gives 0x8BC34A.
        assertColor(0x345F28, screen.at(180, 300));

        // Only saving the settings follows; nothing is sent to the engine, yet the next reads see
        // the new look.
        WallpaperSettings settings = WallpaperSettings.load(RuntimeEnvironment.getApplication());
        settings.separator = WallpaperSettings.SEPARATOR_HARD_LINE;
        settings.percentage = WallpaperSettings.PERCENTAGE_NONE;
        settings.backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_DARK;
        settings.setForegroundColor(WallpaperSettings.FOREGROUND_COLORS_CUSTOM, Color.BLUE, 0, 0);
        settings.save(RuntimeEnvironment.getApplication());
        // Below the line at 190, the background is now tinted with the custom blue.
        assertColor(0x00008B, screen.at(180, 300));
        assertColor(0x0E1214, screen.at(180, 100)); // 15 % brightness
        // The hard line may land on row 189 or 190 depending on rounding, so the red channels of
        // both rows are summed.
        assertTrue(Color.red(screen.at(180, 189)) + Color.red(screen.at(180, 190)) > 150); // the line
        assertEquals(0, screen.brightPixels(120, 60, 240, 189)); // no percent text

        settings.setForegroundColor(WallpaperSettings.FOREGROUND_COLORS_DEFAULT, Color.BLUE, 0, 0);
        settings.save(RuntimeEnvironment.getApplication());
        // With the foreground back in default mode, the colour comes from the scheme again, so the
        // scheme change shows at once.
        SchemeHolder.setColorScheme(CustomSchemes.getScheme("ONE_COLOR_0"));
        assertColor(0x334249, screen.at(180, 300)); // the one-colour scheme's grey 0x888888
    }
}
