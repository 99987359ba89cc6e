/*
 * Polling loop for a calibration screen: every 500 ms the background thread posts a progress
 * update, and on the UI thread that update works out remaining time from the session's level drop
 * and elapsed time, refreshes the screen, takes the wake-up lock in the last minute of a running
 * test, stops the test when it is complete, and checks for inactivity.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.AsyncTask;

import ch.garmevio.battery.core.calibrate.CalibrationUtils;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.R;

class CalibrationMonitorTask extends AsyncTask<Void, Void, Void>
{
	final BaseCalibrateActivity activity;
	private boolean stopRequested;

	CalibrationMonitorTask(BaseCalibrateActivity a)
	{
		activity = a;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		while (!stopRequested)
		{
			publishProgress();
			try
			{
				Thread.sleep(500);
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... params)
	{
		float levelDrop = activity.getSession().getLevelDrop();
		long elapsed = activity.getSession().getElapsed();
		long remaining = CalibrationUtils.getRemainingTime(levelDrop, elapsed, activity.extremeMode);

		activity.refreshUi(elapsed, remaining);

		// CHECK WHETHER REMAINING TIME OF THE RUNNING TEST IS SMALLER THAN ONE MINUTE
		if (remaining < 60000 && activity.getSession().getState() == 1)
			activity.holdWakeUpLock(true);

		// CHECK WHETHER TEST IS COMPLETED
		if (activity.getSession().isComplete())
		{
			activity.stopTest();
		}
		else if (remaining < 0)
		{
			activity.stopTest();
			AndroidUtils.showMessageDialog(activity, activity.getString(R.string.error_abort_no_consumption));
		}

		// CHECK FOR INACTIVITY AND AUTO-SWITCH TO FULL SCREEN
		activity.checkInactivity();
	}

	public void requestStop()
	{
		stopRequested = true;
	}

}
