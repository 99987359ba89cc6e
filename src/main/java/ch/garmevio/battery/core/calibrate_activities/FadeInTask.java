/*
 * Fades the web view in by raising its alpha by 0.01 every 20 ms on the UI thread until it reaches
 * 1, about two seconds from 0.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.AsyncTask;

class FadeInTask extends AsyncTask<Void, Void, Void>
{
	final WebCalibrateActivity owner;
	private boolean done;

	FadeInTask(WebCalibrateActivity a)
	{
		owner = a;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		while (!done)
		{
			try
			{
				Thread.sleep(20);
				publishProgress();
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
		float alpha = owner.webView.getAlpha() + 0.01f;
		if (alpha >= 1)
		{
			done = true;
			alpha = 1;
		}
		owner.webView.setAlpha(alpha);
	}
}
