/*
 * Dialog button handler that stops the running test but leaves the calibration screen open, unlike
 * the abort handler.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.DialogInterface;

class StopTestClickListener implements DialogInterface.OnClickListener
{
	final BaseCalibrateActivity activity;

	StopTestClickListener(BaseCalibrateActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.stopTest();
	}
}
