/*
 * On click, starts CalibrationCenter again through an Intent carrying mode 4 and the extreme-test
 * flag set to true. The mode Two and Three listeners build the same Intent with modes 2 and 3.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.Intent;
import android.view.View;

class ExtremeModeFourClickListener implements View.OnClickListener {
    final CalibrationCenter calibrationCenter;

    ExtremeModeFourClickListener(CalibrationCenter calibrationCenter) {
        this.calibrationCenter = calibrationCenter;
    }

    public void onClick(View v) {
        Intent i = new Intent(calibrationCenter, CalibrationCenter.class);
        i.putExtra("INTENT_EXTRA_INT_MODE", 4);
        i.putExtra("INTENT_BOOLEAN_EXTREME_TEST_SELECTED", true);
        calibrationCenter.startActivity(i);
    }
}
