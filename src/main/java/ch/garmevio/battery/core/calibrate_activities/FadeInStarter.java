/*
 * UI-thread step after a page finishes: the first finish since pageLoading was set clears it and
 * starts one fade-in.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.AsyncTask;

class FadeInStarter implements Runnable
{
	final CalibrationWebViewClient client;

	FadeInStarter(CalibrationWebViewClient a)
	{
		client = a;
	}

	@Override
	public void run()
	{
		if (client.owner.pageLoading)
		{
			client.owner.pageLoading = false;
			new FadeInTask(client.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
};
