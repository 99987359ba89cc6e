/*
 * On each touch-down, records the time on the CalibrationCenter and starts a DelayedCheckThread
 * for it; returning false lets the view handle the touch as usual.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.view.MotionEvent;
import android.view.View;

class TouchStartListener implements View.OnTouchListener
{
	final CalibrationCenter center;

	TouchStartListener(CalibrationCenter c)
	{
		center = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			center.startTimeMillis = System.currentTimeMillis();
			new DelayedCheckThread(center).start();
		}
		return false;
	}
}
