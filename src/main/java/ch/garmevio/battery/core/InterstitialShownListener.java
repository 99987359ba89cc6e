/*
 * When the ad timeout fires, stores the current time as "interstitial_last_time", the stamp that
 * InterstitialHomeActivity.isAdReady compares against.
 */
package ch.garmevio.battery.core;

import android.preference.PreferenceManager;

import ch.garmevio.common.activity.AdTimeoutListener;

class InterstitialShownListener implements AdTimeoutListener {
	final InterstitialHomeActivity home;
	
	InterstitialShownListener(InterstitialHomeActivity home){
		this.home=home;
	}

	@Override
	public void onAdTimeout() {
		PreferenceManager.getDefaultSharedPreferences(home)
			.edit()
			.putLong("interstitial_last_time", System.currentTimeMillis())
			.apply();
	}
}
