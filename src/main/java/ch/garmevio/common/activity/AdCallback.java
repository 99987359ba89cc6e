package ch.garmevio.common.activity;

import ch.garmevio.common.admediation.DelayedActionCallback;

/**
 * When the refresh delay elapses, this moves banner pausing onto the activity's UI thread.
 */
class AdCallback implements DelayedActionCallback
{
	final AdActivity callback;

	AdCallback(AdActivity callback)
	{
		this.callback = callback;
	}

	@Override
	public void onElapsed()
	{
		callback.runOnUiThread(new AdCallbackRunnable(this));
	}
}
