/*
 * On click, starts CalibrationCenter again through an Intent carrying mode 2 and the extreme-test
 * flag set to true. The mode Three and Four listeners build the same Intent with modes 3 and 4.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.Intent;
import android.view.View;

class ExtremeModeTwoClickListener implements View.OnClickListener {
    final CalibrationCenter calibrationCenter;

    ExtremeModeTwoClickListener(CalibrationCenter calibrationCenter) {
        this.calibrationCenter = calibrationCenter;
    }

    public void onClick(View v) {
        Intent i = new Intent(calibrationCenter, CalibrationCenter.class);
        i.putExtra("INTENT_EXTRA_INT_MODE", 2);
        i.putExtra("INTENT_BOOLEAN_EXTREME_TEST_SELECTED", true);
        calibrationCenter.startActivity(i);
    }
}
