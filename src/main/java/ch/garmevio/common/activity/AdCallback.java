/*
 * Delayed-action callback that, when the delay elapses, posts AdCallbackRunnable onto the owning
 * activity's UI thread.
 */
package ch.garmevio.common.activity;

import ch.garmevio.common.admediation.DelayedActionCallback;

class AdCallback implements DelayedActionCallback
{
	final AdActivity activity;

	AdCallback(AdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onElapsed()
	{
		activity.runOnUiThread(new AdCallbackRunnable(this));
	}
}
