/*
 * Home screen with an interstitial ad, allowed only once enough time has passed since the stamp
 * InterstitialShownListener stores. A missing stamp reads as 0, so the first check passes.
 */
package ch.garmevio.battery.core;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import che.smalltech.battery.free.R;

public class InterstitialHomeActivity extends HomeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupAdViews((ViewGroup) findViewById(R.id.mForAdBanner));
        setAdTimeoutListener(new InterstitialShownListener(this));
	}
	
	@Override
	protected boolean isAdReady() {
		boolean adReady=false;
		
		if(isLaunchedWhenPlugged()) { //5 days
			// Example: a stamp from 2 days ago makes the ad ready on a user open but not on an
			// automatic plug-in open.
			adReady=System.currentTimeMillis()-PreferenceManager.getDefaultSharedPreferences(this).getLong("interstitial_last_time", 0)>432000000;
		} else { //24 hours
			adReady=System.currentTimeMillis()-PreferenceManager.getDefaultSharedPreferences(this).getLong("interstitial_last_time", 0)>86400000;
		}
		
		return adReady;
	}
}
