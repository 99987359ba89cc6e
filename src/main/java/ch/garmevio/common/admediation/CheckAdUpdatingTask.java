/*
 * Timer task that runs every 30 seconds on the refresh timer's background thread and leaves
 * crash-report breadcrumbs. It finds the banner's activity and posts an UpdateBannerRunnable to
 * that activity's UI thread, since views may only be touched there.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;

import com.crittercism.app.Crittercism;

import java.util.TimerTask;

class CheckAdUpdatingTask extends TimerTask {
    final BannerAdManager manager;
    CheckAdUpdatingTask(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Crittercism.leaveBreadcrumb("AdMediationSingleton: CheckAdUpdatingTimerTask: run()");

        if (manager.bannerView == null) {
            return;
        }

        Crittercism.leaveBreadcrumb("AdMediationSingleton: CheckAdUpdatingTimerTask: mAdView != null");

        // Returns quietly when no banner exists yet or the banner's context chain holds no
        // Activity.
        Activity a = BannerAdManager.findActivity(manager.bannerView);
        if (a == null) {
            return;
        }

        Crittercism.leaveBreadcrumb("AdMediationSingleton: CheckAdUpdatingTimerTask: a != null");

        a.runOnUiThread(new UpdateBannerRunnable(this, a));
    }
}
