package ch.garmevio.battery.core.warning;

/**
 * Warns on the 1st launch, then every 30 days.
 */
public class ShortLaunchWarningSchedule extends LaunchWarningSchedule {

    @Override
    protected int maxLaunches() {
        // Compared with the stored launch count plus one, so it matches when the stored count is
        // 0.
        return 1;
    }

    @Override
    protected int maxDays() {
        return 30;
    }

}
