/*
 * Dialog button handler that stops the running calibration test on its activity and then closes
 * that activity.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.DialogInterface;

class AbortTestClickListener implements DialogInterface.OnClickListener
{
	final BaseCalibrateActivity activity;

	AbortTestClickListener(BaseCalibrateActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.stopTest();
		activity.finish();
	}
}
