/*
 * Follows a colour choice round trip. The wallpaper settings start SelectColorActivity for a
 * result, and the test builds the chooser from that same intent. A custom colour is picked by
 * touching the ColorPicker, and the chooser's result is handed back to the wallpaper activity,
 * which stores it in WallpaperSettings. previewColor() reads the colour of the preview's
 * background, which must track the picker's colour.
 */
package ch.garmevio.battery.core.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ch.garmevio.battery.core.wallpaper.WallpaperPreferencesActivity;
import ch.garmevio.battery.core.wallpaper.WallpaperSettings;
import ch.garmevio.common.heavy.ColorPicker;

import che.smalltech.battery.free.R;

/**
 * The colour choice dialog as the wallpaper settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectColorActivityTest
{
    private static int previewColor(Activity chooser)
    {
        // The cast expects the preview's background to be a ColorDrawable. Any other drawable
        // fails the test with a ClassCastException.
        return ((ColorDrawable) chooser.findViewById(R.id.mColorPreview).getBackground()).getColor();
    }

    @Test
    public void chosenCustomColourGoesBackToTheWallpaperSettings()
    {
        WallpaperPreferencesActivity wallpaper = Robolectric.buildActivity(WallpaperPreferencesActivity.class).setup().get();
        // The click handler is called directly, with no view.
        wallpaper.onColorDownClicked(null);
        ShadowActivity.IntentForResult request = shadowOf(wallpaper).getNextStartedActivityForResult();
        SelectColorActivity chooser = Robolectric.buildActivity(SelectColorActivity.class, request.intent).setup().get();
        CheckBox custom = (CheckBox) chooser.findViewById(R.id.mCustomColor);
        ColorPicker picker = (ColorPicker) chooser.findViewById(R.id.mColorPicker);
        assertFalse(custom.isChecked());
        assertEquals(Color.GRAY, previewColor(chooser));
        // The picker stays disabled until the custom box is ticked.
        assertFalse(picker.isEnabled());

        custom.performClick();
        assertTrue(picker.isEnabled());
        int before = picker.getColor();
        // The offsets are in inches and become pixels through the display's dpi. The touch
        // therefore lands the same physical distance from the picker's centre at any density.
        float x = picker.getWidth() / 2f + 0.31496063f * chooser.getResources().getDisplayMetrics().xdpi;
        float y = picker.getHeight() / 2f + 0.11811024f * chooser.getResources().getDisplayMetrics().ydpi;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A down and an up at one point pick a new colour, and the preview follows it at once.
        assertNotEquals(before, picker.getColor());
        assertEquals(picker.getColor(), previewColor(chooser));
        // A down touch near the window's top-left corner finishes the chooser with RESULT_OK. This
        // is how the chosen colour leaves the dialog.
        chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not carry results between activities, so the chooser's result intent is
        // passed to the wallpaper activity by hand.
        shadowOf(wallpaper).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        WallpaperSettings stored = WallpaperSettings.load(wallpaper);
        assertEquals(WallpaperSettings.FOREGROUND_COLORS_CUSTOM, stored.foregroundColorMode);
        assertEquals(picker.getColor(), stored.foregroundCustomColor);
    }
}
