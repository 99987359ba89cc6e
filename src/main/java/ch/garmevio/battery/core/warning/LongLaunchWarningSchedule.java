package ch.garmevio.battery.core.warning;

/**
 * Warns on the 10th launch, then every 60 days.
 */
public class LongLaunchWarningSchedule extends LaunchWarningSchedule {

    @Override
    protected int maxLaunches() {
        // Compared with the stored launch count plus one, so it matches when the stored count is
        // 9.
        return 10;
    }

    @Override
    protected int maxDays() {
        return 60;
    }

}
