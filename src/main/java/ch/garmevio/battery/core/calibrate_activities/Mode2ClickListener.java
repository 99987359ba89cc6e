/*
 * Click handler that reopens CalibrationCenter from the current instance, with the integer extra
 * INTENT_EXTRA_INT_MODE set to 2.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.Intent;
import android.view.View;

class Mode2ClickListener implements View.OnClickListener
{
	final CalibrationCenter center;

	Mode2ClickListener(CalibrationCenter c)
	{
		center = c;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(center, CalibrationCenter.class);
		intent.putExtra("INTENT_EXTRA_INT_MODE", 2);
		center.startActivity(intent);
	}
}
