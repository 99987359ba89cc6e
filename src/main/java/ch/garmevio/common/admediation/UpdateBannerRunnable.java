/*
 * UI-thread step of the banner refresh cycle. It does nothing while the banner is detached or
 * paused; otherwise it has the manager reload if the last load result is more than 75 seconds old.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;

import com.crittercism.app.Crittercism;

class UpdateBannerRunnable implements Runnable {
    final CheckAdUpdatingTask task;
    final Activity activity;
    UpdateBannerRunnable(CheckAdUpdatingTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        Crittercism.leaveBreadcrumb("AdMediationSingleton: CheckAdUpdatingTimerTask: runOnUiThread()");

        // the flag is set while the banner is detached
        if ((task.manager.detached) || (task.manager.paused)) {
            return;
        }

        Crittercism.leaveBreadcrumb("AdMediationSingleton: CheckAdUpdatingTimerTask: checkAdUpdating()");

        task.manager.reloadIfStale(activity);
    }
}
