/*
 * Handler that makes a web calibration activity redraw its whole window on each message, holding
 * the activity only weakly so it can still be collected.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityRedrawHandler extends Handler
{
	private WeakReference activityRef;

	ActivityRedrawHandler(WebCalibrateActivity a)
	{
		activityRef = new WeakReference(a);
	}

	@Override
	public void handleMessage(Message msg)
	{
		WebCalibrateActivity activity = (WebCalibrateActivity) activityRef.get();
		if (activity != null)
		{
			activity.getWindow().getDecorView().invalidate();
		}
	}
}
