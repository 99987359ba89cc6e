/*
 * Singleton that loads and shows one full-screen interstitial at a time through a three-state
 * field. loadInterstitial starts only from IDLE and moves to LOADING. InterstitialListener then
 * sets LOADED, or IDLE on failure. showInterstitial shows the ad and returns to IDLE so another
 * load can begin. Request and show analytics events are sent only while isExperimentEnabled holds.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.application.BaseApplication;

public enum InterstitialAdManager {
    INSTANCE;

    private InterstitialAd interstitial;

    InterstitialState state = InterstitialState.IDLE;

    /**
     * Missing metadata or a missing key throws an Error, while an unknown package name yields the
     * empty string.
     */
    private String getMediationId(Context context) {
        String result = "";

        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if ((metaData == null) || (!metaData.containsKey("ADMOB_MEDIATION_INTERSTITIAL_ID"))) {
                throw new Error("Manifest misses ADMOB_MEDIATION_INTERSTITIAL_ID meta-data tag");
            }
            result = metaData.getString("ADMOB_MEDIATION_INTERSTITIAL_ID");
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * True only for the pro version while the store still shows the pro offer.
     */
    private boolean isExperimentEnabled() {
        BaseApplication app = BaseApplication.getInstance();
        return BaseApplication.isProVersion() && !app.getStore().isProOfferHidden();
    }

    public void loadInterstitial(Activity activity) {
        loadInterstitial(activity, false);
    }

    public void loadInterstitial(Activity activity, boolean showWhenLoaded) {
        // Ignored while a load is pending or a loaded ad is waiting to be shown.
        if (state != InterstitialState.IDLE) {
            return;
        }
        interstitial = new InterstitialAd(activity);
        BaseApplication app = BaseApplication.getInstance();
        String mediationId = getMediationId(app);
        interstitial.setAdUnitId(mediationId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new InterstitialListener(this, showWhenLoaded));
        state = InterstitialState.LOADING;

        if (isExperimentEnabled()) {
            AnalyticsTracker.trackEvent("ExperimentChinaPro", "InterstitialWasRequested",
                    BaseApplication.getInstance().getPackageName(), null);
        }
        interstitial.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return state == InterstitialState.LOADED;
    }

    public boolean isLoading() {
        return state == InterstitialState.LOADING;
    }

    /**
     * The state resets to IDLE even when no interstitial was ever created.
     */
    public void showInterstitial() {
        if (interstitial != null) {
            if (isExperimentEnabled()) {
                AnalyticsTracker.trackEvent("ExperimentChinaPro", "InterstitialWasShown",
                        BaseApplication.getInstance().getPackageName(), null);
            }
            interstitial.show();
        }
        state = InterstitialState.IDLE;
    }
}
