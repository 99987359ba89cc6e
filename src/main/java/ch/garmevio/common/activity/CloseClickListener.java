/*
 * Close-button handler set by AdActivity.setupAdViews. It opens settings for pro users and the
 * store page otherwise, then logs a CloseClicked analytics event.
 */
package ch.garmevio.common.activity;

import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;

class CloseClickListener implements View.OnClickListener
{
	final AdActivity activity;

	CloseClickListener(AdActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		AdActivity.processBuyPro(view);
		AnalyticsTracker.trackEvent("CustomEvent", "CloseClicked");
	}
}
