/*
 * Decides, with one call per launch, whether a warning is due. The first warning comes once a
 * launch count reaches maxLaunches, and later ones come whenever maxDays whole days have passed
 * since the last warning. State is kept in preferences under the subclass's simple name, so each
 * subclass keeps its own schedule.
 */
package ch.garmevio.battery.core.warning;

import java.util.Calendar;

import ch.garmevio.common.device.AndroidUtils;

public abstract class LaunchWarningSchedule {

    protected final String tag = getClass().getSimpleName();

    private void incrementLaunchCount() {
        int launchCount = (int) AndroidUtils.getPreference(tag, "currentAppLaunchNumber", Integer.class);
        AndroidUtils.putPreference(tag, "currentAppLaunchNumber", ++launchCount);
    }

    private boolean isLaunchThresholdReached() {
        Integer launchCount = (Integer) AndroidUtils.getPreference(tag, "currentAppLaunchNumber", Integer.class);
        // Checks the count before this launch is added: with maxLaunches 10, a stored 9 gives 9 +
        // 1 == 10, which fires.
        return (launchCount + 1 == maxLaunches());
    }

    private boolean wasLaunchWarningShown() {
        return (boolean) AndroidUtils.getPreference(tag, "warningByLaunchesTriggered", Boolean.class);
    }

    private void markLaunchWarningShown() {
        AndroidUtils.putPreference(tag, "warningByLaunchesTriggered", true);
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    private boolean isDayIntervalElapsed() {
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        long lastWarningMillis = (long) AndroidUtils.getPreference(tag, "lastDayWarningTriggered", Long.class);
        // A current time at or before the stored one never counts as elapsed.
        if(currentMillis > lastWarningMillis)
            return ((currentMillis - lastWarningMillis) / (1000 * 60 * 60 * 24)) >= maxDays();
        else
            return false;
    }

    private void markDayWarningShown() {
        Calendar calendar = Calendar.getInstance();
        AndroidUtils.putPreference(tag, "lastDayWarningTriggered", calendar.getTimeInMillis());
    }

    public boolean shouldShowWarning() {

        if (!wasLaunchWarningShown()) {
            if (isLaunchThresholdReached()) {
                markLaunchWarningShown();
                markDayWarningShown();
                return true;
            } else {
                // The counter moves only while the launch warning is pending; after that warning
                // fires, only the day interval applies.
                incrementLaunchCount();
            }
        } else {
            if (isDayIntervalElapsed()) {
                markDayWarningShown();
                return true;
            }
        }

        return false;

    }

    protected abstract int maxLaunches();
    protected abstract int maxDays();

}
