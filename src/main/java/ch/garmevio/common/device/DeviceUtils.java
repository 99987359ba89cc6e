/*
 * Tests the FLAG_EXTERNAL_STORAGE bit in the flags of the application that
 * BaseApplication.getInstance() returns.
 */
package ch.garmevio.common.device;

import android.content.pm.ApplicationInfo;

import ch.garmevio.common.application.BaseApplication;

public class DeviceUtils {

    /**
     * Whether the running app is installed on external storage (the SD card).
     */
    public static boolean isAppOnSdCard() {
        // Any other flag bits set alongside it do not change the result.
        return (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }
}
