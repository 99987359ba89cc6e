/*
 * Repaints the activity's preview with the picker's current color while custom color is checked,
 * and with gray otherwise. The pressed argument is never read, so any call simply refreshes the
 * preview.
 */
package ch.garmevio.battery.core.components;

import android.graphics.Color;

import ch.garmevio.common.heavy.ButtonStateListener;

class ColorPickerStateListener implements ButtonStateListener {
    final SelectColorActivity owner;

    ColorPickerStateListener(SelectColorActivity owner) {
       this.owner =owner;
    }

    @Override
    public void onStateChanged(boolean pressed) {
        if (owner.customColorCheckBox.isChecked()) {
            int color = owner.colorPicker.getColor();
            owner.colorPreview.setBackgroundColor(color);
        } else {
            owner.colorPreview.setBackgroundColor(Color.GRAY);
        }
    }
}
