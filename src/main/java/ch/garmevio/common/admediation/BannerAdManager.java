/*
 * Singleton that owns one ad banner and one house ad view, and moves them between host layouts as
 * screens attach, detach, pause and resume. attachBanner builds the banner on first use, adds it
 * to the root and starts a 30-second refresh timer; detachBanner and pauseBanner cancel that
 * timer. Each tick reaches reloadIfStale on the UI thread, which loads a new ad once 75 seconds
 * have passed since the last load result that BannerListener stored in preferences. The house ad
 * shows until an ad has loaded, and is left out entirely when the store hides the pro offer.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;

import ch.garmevio.common.analytics.SignatureChecker;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

public enum BannerAdManager {
    INSTANCE;

    /**
     * Created once by ensureBannerView and reused across activities; CheckAdUpdatingTask also
     * reads it.
     */
    AdView bannerView;
    /**
     * Created only by attachHouseAd, under the same isProOfferHidden check that guards each other
     * use of it here.
     */
    HouseAdView houseAdView;
    /**
     * Set true by BannerListener on a successful load and never reset in this class.
     */
    boolean adLoaded;
    boolean paused;
    /**
     * Starts true, so the refresh path does nothing until attachBanner has run.
     * UpdateBannerRunnable reads this flag together with paused.
     */
    boolean detached = true;

    /**
     * Builds the view only while bannerView is null, so later calls keep the view made with the
     * first activity. The size is a full banner on large screens and a standard banner otherwise,
     * and the first ad load starts right away.
     */
    private void ensureBannerView(Activity a) {
        if (bannerView == null) {
            bannerView = new AdView(a);
            String mediationId = getBannerAdUnitId(a);
            bannerView.setAdUnitId(mediationId);
            AdSize adSize =
                    AndroidUtils.isLargeOrBigger()
                            ?
                            AdSize.FULL_BANNER
                            : AdSize.BANNER;
            bannerView.setAdSize(adSize);
            bannerView.setAdListener(new BannerListener(this, a));
            AdRequest adRequest = buildAdRequest();
            bannerView.loadAd(adRequest);
        }
    }

    private String getBannerAdUnitId(Context context) {
        String result = "";

        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing metadata bundle or a missing id key throws an Error, which the catch below
            // does not handle. Only an unknown package name falls back to the empty string.
            if ((metaData == null) || (!metaData.containsKey("ADMOB_MEDIATION_ID")) || (!metaData.containsKey("ADMOB_MEDIATION_ID_TABLET"))) {
                throw new Error("Manifest misses ADMOB_MEDIATION_ID or ADMOB_MEDIATION_ID_TABLET meta-data tag");
            }
            // The same screen test picks the size in ensureBannerView, so the unit id and the ad
            // size match.
            String key =
                    AndroidUtils.isLargeOrBigger()
                            ?
                            "ADMOB_MEDIATION_ID_TABLET"
                            : "ADMOB_MEDIATION_ID";
            result = metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    private Timer refreshTimer;

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void loadBanner(Activity activity) {
        AdRequest adRequest = buildAdRequest();

        ensureBannerView(activity);

        bannerView.loadAd(adRequest);
    }

    /**
     * Example: a last attempt 80,000 ms ago exceeds 75,000 and triggers a load, while one 40,000
     * ms ago does nothing. With no stored time the default of 0 makes delta huge, so a load
     * starts.
     */
    void reloadIfStale(Activity activity) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        long lastTry = defaultPrefs.getLong("lastAdReceivedAttemptTime", 0);
        long now = System.currentTimeMillis();
        long delta = now - lastTry;
        long stale = 75000;

        if (delta > stale) {
            loadBanner(activity);
        }
    }

    /**
     * Follows getBaseContext through the ContextWrapper chain until an Activity appears, and
     * returns null if the chain ends without one.
     */
    static Activity findActivity(View view) {
        Context context = view.getContext();
        Activity activity = null;
        while ((context instanceof ContextWrapper)) {
            if ((context instanceof Activity)) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The first run is immediate (delay 0), then every 30 s on the timer's own thread. The
            // null check keeps at most one timer.
            refreshTimer.scheduleAtFixedRate(new CheckAdUpdatingTask(this), 0, 30 * 1000);
        }
    }

    /**
     * Builds that SignatureChecker marks as unofficial register the listed test devices; any other
     * build gets a plain request.
     */
    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (SignatureChecker.isUnofficial()) {
            builder = builder.addTestDevice("7F0CE3FE9924D3D6370495FE7024DE9E");
            builder = builder.addTestDevice("FAA8303FDED30A63BEA2CF418576F1CF");
            builder = builder.addTestDevice("BB996C0CE34B7FB2B05D36683A35CDB6");
        }

        return builder.build();
    }

    private boolean containsChild(ViewGroup g, View v) {
        // Compares children by identity, from the last child down.
        for (int i = (g.getChildCount() - 1); i >= 0; i--) {
            if (g.getChildAt(i) == v) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects bannerView, and houseAdView when the offer is shown, to exist already.
     */
    public void pauseBanner() {
        paused = true;

        cancelRefreshTimer();

        if (!BaseApplication.getInstance().getStore().isProOfferHidden()) {
            houseAdView.setVisibility(View.VISIBLE);
        }
        bannerView.setVisibility(View.INVISIBLE);
    }

    /**
     * The house ad is hidden only once an ad has loaded, so a banner that never filled keeps the
     * house ad showing.
     */
    public void resumeBanner() {
        paused = false;

        if (adLoaded && !BaseApplication.getInstance().getStore().isProOfferHidden()) {
            houseAdView.setVisibility(View.INVISIBLE);
        }
        bannerView.setVisibility(View.VISIBLE);
        startRefreshTimer();
    }

    public void attachHouseAd(ViewGroup rootView) {
        if (!BaseApplication.getInstance().getStore().isProOfferHidden()) {
            houseAdView = new HouseAdView(rootView.getContext());
            addViewSafely(rootView, houseAdView);
        }
    }

    /**
     * Pauses the banner and removes it from rootView, but keeps it in the singleton for the next
     * attachBanner.
     */
    public void detachBanner(ViewGroup rootView) {
        detached = true;

        cancelRefreshTimer();

        bannerView.pause();
        rootView.setVisibility(View.INVISIBLE);

        rootView.removeView(bannerView);

        if (!BaseApplication.getInstance().getStore().isProOfferHidden()) {
            houseAdView.pauseRotation();
        }
    }

    public void attachBanner(ViewGroup rootView) {
        detached = false;

        rootView.setVisibility(View.VISIBLE);

        // The root's context is cast to Activity, so rootView must belong to an activity.
        Activity activity = (Activity) rootView.getContext();
        ensureBannerView(activity);
        // Skips adding when the banner is already in this root. Otherwise addViewSafely first
        // takes it out of any other parent.
        if (!containsChild(rootView, bannerView)) {
            addViewSafely(rootView, bannerView);
        }

        bannerView.setVisibility(
                paused
                        ?
                        View.INVISIBLE
                        : View.VISIBLE);

        if (!BaseApplication.getInstance().getStore().isProOfferHidden()) {
            // The house ad is hidden only when adLoaded is true and the banner is not paused.
            houseAdView.setVisibility(
                    adLoaded && !paused
                            ?
                            View.INVISIBLE
                            : View.VISIBLE);
            houseAdView.resumeRotation();
        }

        bannerView.resume();

        startRefreshTimer();
    }

    /**
     * A View can have only one parent, so it is taken off its old parent before being added.
     */
    public static void addViewSafely(ViewGroup to, View what) {
        removeFromParent(what);
        to.addView(what);
    }

    public static void removeFromParent(View v) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            if ((parent instanceof ViewGroup)) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(v);
            }
        }
    }
}
