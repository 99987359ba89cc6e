/*
 * Opens the wallpaper's settings screen the way the picker does, over a preview engine, and checks
 * the stored settings and the preview pixels after touches and tool-bar clicks. Three successive
 * openings show that clicks store their change at once, that Done keeps them, and that Cancel and
 * Back restore the values the screen opened with.
 */
package ch.garmevio.battery.core.wallpaper;

import static ch.garmevio.testing.Ui.idle;
import static ch.garmevio.battery.core.wallpaper.Wallpapers.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ch.garmevio.battery.core.components.SelectColorActivity;
import che.smalltech.battery.free.R;

/**
 * The wallpaper picker's settings screen over the preview: a drag sets the preview level, each
 * button changes one setting at once, Done keeps the changes, Cancel and Back revert them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { Wallpapers.Attached.class })
public class WallpaperPreferencesTest
{
    // Destroys the preview engine after each test so it stops drawing.
    @After
    public void destroyEngines()
    {
        Wallpapers.destroyAll();
    }

    @Test
    public void buttonsChangeThePreviewDoneKeepsCancelAndBackRevert() throws Exception
    {
        // A preview engine, so that the settings screen's changes show on it.
        Wallpapers.Screen preview = Wallpapers.show(true, 360, 640);
        WallpaperPreferencesActivity screen = open();
        int height = screen.getWindow().getDecorView().getHeight();
        // A touch 60 % of the way down the decor view sets the preview level to 1 - 0.6 = 0.4.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, height * 0.6f, 0));
        // The level is read from the service, allowing 0.01 for float rounding.
        assertEquals(0.4f, BatteryWallpaperService.getLevel(), 0.01f);
        // The preview's line is now at 640 * 0.6 = 384; 0.4 gives the scheme colour 0xFFCA23.
        assertColor(0x606313, preview.at(180, 500));

        click(screen, 0, 0); // background: 40 % of the battery colour, then 15 %
        click(screen, 1, 0); // separator: shade, then none
        click(screen, 1, 1); // percent: small, then large
        click(screen, 0, 1); // battery colour: the colour picker
        // The battery colour button does not change a setting itself; it starts the colour picker
        // for a result.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectColorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Returns what the picker gives for a custom red.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_BOOLEAN_CUSTOM", true).putExtra("EXTRA_INT_CUSTOM_COLOR", Color.RED));
        // Below the line, the preview now shows the background tinted red.
        assertColor(0x600000, preview.at(180, 500));
        click(screen, 2, 1); // done
        assertTrue(screen.isFinishing());
        // The modes stored after one click each on background, separator and percent, plus the
        // picked red.
        assertSettings(3, 0, 2, Color.RED);

        screen = open();
        click(screen, 0, 0);
        click(screen, 1, 0);
        // The clicks are stored before Done or Cancel is pressed.
        assertSettings(0, 1, 2, Color.RED);
        click(screen, 2, 0); // cancel
        // Cancel brings back the values stored when this screen opened.
        assertSettings(3, 0, 2, Color.RED);

        screen = open();
        click(screen, 1, 1);
        screen.onBackPressed();
        // Back restores the earlier values just as Cancel does.
        assertSettings(3, 0, 2, Color.RED);
    }

    /** Opens the settings screen that the wallpaper's xml names, as the picker does. */
    private static WallpaperPreferencesActivity open() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // Takes the first service that answers the wallpaper interface, with its metadata loaded.
        ResolveInfo service = app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        // WallpaperInfo reads the settings activity name from the service's wallpaper metadata, so
        // a wrong name there fails this test.
        String settings = new WallpaperInfo(app, service).getSettingsActivity();
        // asSubclass fails if the named class is not a WallpaperPreferencesActivity. setup takes
        // the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(settings).asSubclass(WallpaperPreferencesActivity.class)).setup().get();
    }

    /** Taps the button at this row and column of the tool bar. */
    private static void click(Activity screen, int row, int column)
    {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.mToolBar)).getChildAt(row)).getChildAt(column).performClick();
        // Runs posted work so the click's effects have landed before the next assertion.
        idle();
    }

    // Loads the settings from the application, so it checks what was saved rather than any object
    // the screen holds.
    private static void assertSettings(int background, int separator, int percentage, int color)
    {
        WallpaperSettings settings = WallpaperSettings.load(RuntimeEnvironment.getApplication());
        assertEquals(background, settings.backgroundColorMode);
        assertEquals(separator, settings.separator);
        assertEquals(percentage, settings.percentage);
        // Custom foreground mode must have been stored along with the picked colour.
        assertEquals(WallpaperSettings.FOREGROUND_COLORS_CUSTOM, settings.foregroundColorMode);
        assertEquals(color, settings.foregroundCustomColor);
    }
}
