/*
 * Runs on the UI thread after the timeout timer fires. If the interstitial has loaded, it notifies
 * the listener and then shows the ad; if it is still loading, it rearms the timer.
 */
package ch.garmevio.common.activity;

import ch.garmevio.common.admediation.InterstitialAdManager;

class AdTimeoutRunnable implements Runnable
{
	final AdTimeoutTask task;
	
	AdTimeoutRunnable(AdTimeoutTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		// Cleared first so that scheduleAdTimeout does not cancel the timer that already fired.
		task.activity.timeoutTimer = null;
		if (InterstitialAdManager.INSTANCE.isLoaded())
		{
			if(task.activity.adTimeoutListener != null)
				task.activity.adTimeoutListener.onAdTimeout();
			InterstitialAdManager.INSTANCE.showInterstitial();
		}
		else if (InterstitialAdManager.INSTANCE.isLoading())
			task.activity.scheduleAdTimeout();
	}
}
