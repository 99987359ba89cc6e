/*
 * Gift-button handler set by AdActivity.setupAdViews. It calls the two-argument loadInterstitial
 * with true for its activity, then logs a GiftClicked analytics event.
 */
package ch.garmevio.common.activity;

import android.view.View;

import ch.garmevio.common.admediation.InterstitialAdManager;
import ch.garmevio.common.analytics.AnalyticsTracker;

class GiftClickListener implements View.OnClickListener
{
	final AdActivity activity;

	GiftClickListener(AdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		InterstitialAdManager.INSTANCE.loadInterstitial(activity, true);
		AnalyticsTracker.trackEvent("CustomEvent", "GiftClicked");
	}
}
