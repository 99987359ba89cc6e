/*
 * The settings screen for the wallpaper. Dragging anywhere outside the toolbar sets the preview
 * level. The toolbar buttons cycle the background color mode, the separator and the percentage
 * size, or open a color picker. Each button handler loads a fresh WallpaperSettings, changes one
 * value and saves it at once. The copy loaded in onCreate is saved again on back or cancel. The
 * color picker round trip uses request code 2 and intent extras for the custom flag, color and
 * picker position.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ch.garmevio.battery.core.components.SelectColorActivity;
import ch.garmevio.common.activity.BaseActivity;

import che.smalltech.battery.free.R;

public class WallpaperPreferencesActivity extends BaseActivity {
    private ViewGroup toolBar;
    private WallpaperSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preferences_activity);
        bindViews();

        settings = WallpaperSettings.load(this);

        // setLevel refreshes the preview engine as well, once the rounded percentage changes.
        if (BatteryWallpaperService.getLevel() < 0.2f)
            BatteryWallpaperService.setLevel(this, 0.75f);
    }

    private void bindViews() {
        toolBar = (ViewGroup) findViewById(R.id.mToolBar);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // drag preview
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            {
                int[] loc = new int[2];
                toolBar.getLocationInWindow(loc);
                // Touches inside the toolbar's rectangle in window coordinates are left out, so
                // pressing its buttons does not move the level.
                Rect rectIgnore = new Rect(loc[0], loc[1], loc[0]
                        + toolBar.getWidth(), loc[1] + toolBar.getHeight());
                if (!rectIgnore.contains((int) event.getX(), (int) event.getY())) {
                    // The level runs from 1 at the top of the window to 0 at the bottom. With
                    // decor height 2000 and y = 500 it is 0.75, and setLevel clamps it to 0..1.
                    BatteryWallpaperService.setLevel(this, 1.0f
                            - event.getY()
                            / this
                            .getWindow().getDecorView().getHeight());
                }
            }
        }
        // The event is always passed on, so the toolbar buttons and other views still receive it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, from onColorDownClicked, is handled. A cancelled picker changes
        // nothing.
        switch (requestCode) {
            case 2: // Select colors
                if (resultCode == RESULT_OK)
                    applyColorResult(data);
                break;
        }
    }

    private void saveSettings() {
        settings.save(this);
    }

    @Override
    public void onBackPressed() {
        saveSettings();
        super.onBackPressed();
    }

    public void onCancelClicked(View view) {
        saveSettings();
        finish();
    }

    public void onColorUpClicked(View view) {
        WallpaperSettings s = WallpaperSettings.load(this);
        s.cycleBackgroundColorMode();
        s.save(this);
    }

    public void onColorDownClicked(View view) {
        WallpaperSettings s = WallpaperSettings.load(this);
        Intent intent = new Intent(this, SelectColorActivity.class);
        // The current custom flag, color and picker position go to the picker under the same extra
        // keys that applyColorResult reads back.
        intent.putExtra("EXTRA_BOOLEAN_CUSTOM", s.foregroundColorMode == WallpaperSettings.FOREGROUND_COLORS_CUSTOM);
        intent.putExtra("EXTRA_INT_CUSTOM_COLOR", s.foregroundCustomColor);
        intent.putExtra("EXTRA_FLOAT_PICKER_POS_X", s.foregroundPickerX);
        intent.putExtra("EXTRA_FLOAT_PICKER_POS_Y", s.foregroundPickerY);
        startActivityForResult(intent, 2);
    }

    private void applyColorResult(Intent intent) {
        WallpaperSettings s = WallpaperSettings.load(this);
        // Missing extras fall back to the default color mode, white, and picker position 0, 0.
        s.setForegroundColor(intent.getBooleanExtra("EXTRA_BOOLEAN_CUSTOM", false) ? WallpaperSettings.FOREGROUND_COLORS_CUSTOM : WallpaperSettings.FOREGROUND_COLORS_DEFAULT,
                intent.getIntExtra("EXTRA_INT_CUSTOM_COLOR", Color.WHITE),
                intent.getFloatExtra("EXTRA_FLOAT_PICKER_POS_X", 0f),
                intent.getFloatExtra("EXTRA_FLOAT_PICKER_POS_Y", 0f));
        s.save(this);
    }

    public void onSeparatorClicked(View view) {
        WallpaperSettings s = WallpaperSettings.load(this);
        s.cycleSeparator();
        s.save(this);
    }

    public void onPercentClicked(View view) {
        WallpaperSettings s = WallpaperSettings.load(this);
        s.cyclePercentage();
        s.save(this);
    }

    /**
     * Finishes without saving the onCreate copy, unlike back and cancel. Changes made through the
     * buttons are already saved.
     */
    public void onDoneClicked(View view) {
        finish();
    }
}
