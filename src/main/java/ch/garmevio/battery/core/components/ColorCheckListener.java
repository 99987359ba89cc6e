/*
 * Enables the color picker only while the custom-color box is checked, then refreshes the preview
 * through the activity's picker state listener.
 */
package ch.garmevio.battery.core.components;

import android.widget.CompoundButton;

class ColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SelectColorActivity owner;

    ColorCheckListener(SelectColorActivity owner) {
        this.owner =owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.colorPicker.setEnabled(isChecked);
        owner.pickerStateListener.onStateChanged(false);
    }
}
