/*
 * Posted to the UI thread by AdCallback; it pauses the shared banner through BannerAdManager.
 */
package ch.garmevio.common.activity;

import ch.garmevio.common.admediation.BannerAdManager;

class AdCallbackRunnable implements Runnable
{
	final AdCallback callback;

	AdCallbackRunnable(AdCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		BannerAdManager.INSTANCE.pauseBanner();
	}
}
