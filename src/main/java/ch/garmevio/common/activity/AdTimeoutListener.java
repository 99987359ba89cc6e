package ch.garmevio.common.activity;

/**
 * Optional, and stored only when the application shows ads.
 */
public interface AdTimeoutListener
{
	/**
	 * Called right before a loaded interstitial is shown.
	 */
	public void onAdTimeout();
}
