/*
 * Keeps a process-wide count of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped; the other callbacks do nothing. The field is static, so every registered
 * instance adds to the same count.
 */
package ch.garmevio.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so that the app knows whether it is in the foreground.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * When the app switches between two of its activities, the new one starts before the old one
     * stops, so the count stays above 0.
     */
    private static int startedActivities;

    /**
     * The application argument is not kept.
     */
    public AppLifecycleCallbacks(BaseApplication application) {
    }

    /**
     * True while at least one activity of the app is started.
     */
    public static boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
