/*
 * Tracks which listed packages are installed and which have already been warned about, keeping a
 * boolean per package name in preferences under this class's simple name.
 */
package ch.garmevio.battery.core.warning;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.common.device.AndroidUtils;

public enum  EvilAppRegistry {

    ;

    private final static String TAG = EvilAppRegistry.class.getSimpleName();

    public static String findInstalledEvilApp() {

        // Checks KnownEvilApp in declaration order and returns the first package that is installed
        // and not yet warned, or null when none qualifies.
        for (KnownEvilApp knownEvilApp : KnownEvilApp.values()) {
            String packageName = knownEvilApp.getPackageName();
            if (AndroidUtils.isPackageInstalled(packageName, BatteryApp.getInstance()) && !wasWarned(packageName)) {
                return packageName;
            }
        }

        return null;

    }

    public static String getAppLabel(String packageName) {
        return AndroidUtils.getAppLabel(packageName);
    }

    public static boolean wasWarned(String packageName) {
        return (boolean) AndroidUtils.getPreference(TAG, packageName, Boolean.class);
    }

    public static void markWarned(String packageName) {
        AndroidUtils.putPreference(TAG, packageName, true);
    }

}
