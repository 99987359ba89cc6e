/*
 * Broadcast receiver that, on any intent it is registered for, asks its CalibrationCenter to
 * refresh the status icons.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalibrationReceiver extends BroadcastReceiver
{
	final CalibrationCenter center;

	CalibrationReceiver(CalibrationCenter c)
	{
		center = c;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		center.updateStatusIcons();
	}
}
