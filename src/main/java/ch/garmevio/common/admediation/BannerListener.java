/*
 * Stores the time of every load result, success or failure, as lastAdReceivedAttemptTime in
 * default preferences; reloadIfStale measures its 75-second window from this value. A success also
 * sets adLoaded on the manager and hides the house ad when the pro offer is shown.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import ch.garmevio.common.application.BaseApplication;

class BannerListener extends AdListener {
    final BannerAdManager manager;
    final Activity activity;
    BannerListener(BannerAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("lastAdReceivedAttemptTime", now).apply();

        manager.adLoaded = true;

        // Same guard as attachHouseAd, the only place houseAdView is created.
        if (!BaseApplication.getInstance().getStore().isProOfferHidden()) {
            manager.houseAdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("lastAdReceivedAttemptTime", now).apply();
    }
}
