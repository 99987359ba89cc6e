/*
 * TimerTask run on the Timer's thread; it hands the timeout check to AdTimeoutRunnable on the
 * activity's UI thread.
 */
package ch.garmevio.common.activity;

import java.util.TimerTask;

class AdTimeoutTask extends TimerTask
{
	final AdActivity activity;

	AdTimeoutTask(AdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(new AdTimeoutRunnable(this));
	}
}
