/*
 * Sends analytics events about a listed package, each labelled with that package's app label. The
 * enum has no constants and serves only as a holder for static methods.
 */
package ch.garmevio.battery.core.warning;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.device.AndroidUtils;

public enum EvilAppEvents {

    ;

    private static final String TAG = EvilAppEvents.class.getSimpleName();

    private static String evilAppLabel(String evilPackageName) {
        return "EvilApplication({evilApp})".replace("{evilApp}", AndroidUtils.getAppLabel(evilPackageName));
    }

    private static boolean wasDetected(String evilPackageName) {
        // Detection flags live in preferences under this class's simple name, apart from the
        // warned flags that EvilAppRegistry keeps.
        return (boolean) AndroidUtils.getPreference(TAG, evilPackageName, Boolean.class);
    }

    private static void markDetected(String evilPackageName) {
        AndroidUtils.putPreference(TAG, evilPackageName, true);
    }

    public static void logDoNotWarnPressed(String evilPackage){
        AnalyticsTracker.trackEvent(evilAppLabel(evilPackage), "DoNotWarnButtonPresses");
    }

    public static void logIgnored(String evilPackage){
        AnalyticsTracker.trackEvent(evilAppLabel(evilPackage), "Ignored");
    }

    public static void logUninstallPressed(String evilPackage){
        AnalyticsTracker.trackEvent(evilAppLabel(evilPackage), "UninstallButtonPressed");
    }

    public static void logDetected(String evilPackage){
        // The detected event is sent once per package; later calls find the flag set and do
        // nothing.
        if (!wasDetected(evilPackage)) {
            AnalyticsTracker.trackEvent(evilAppLabel(evilPackage), "ApplicationDetected");
            markDetected(evilPackage);
        }
    }

}
