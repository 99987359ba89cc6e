/*
 * Single instance holding one short and one long launch schedule, both created once in the
 * instance initializer.
 */
package ch.garmevio.battery.core.warning;

import android.app.Activity;

import ch.garmevio.common.device.SdCardWarning;

public enum WarningScheduler {

    INSTANCE;

    private LaunchWarningSchedule longTermWarning;
    private LaunchWarningSchedule shortTermWarning;

    {
        this.longTermWarning = new LongLaunchWarningSchedule();
        this.shortTermWarning = new ShortLaunchWarningSchedule();
    }

    public void checkWarnings(Activity activity) {

        if (shortTermWarning.shouldShowWarning())
            SdCardWarning.showSdCardWarning(activity);

        // Both schedules are asked on every call, so each call counts as a launch for both.
        if (longTermWarning.shouldShowWarning()) {
            EvilAppWarning.checkAndWarn(activity);
        }

    }

}
