package ch.garmevio.battery.core.usage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ch.garmevio.battery.core.estimate.UsageHistoryEstimator;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.common.application.AppLifecycleCallbacks;

/**
 * Test helper of the usage, graph and estimate tests: a fresh usage store per test, and rows as
 * the recorder stores them.
 */
public final class UsageRows
{
    public static final long HOUR = 3600000L;

    private UsageRows()
    {
    }

    /**
     * Robolectric keeps the app's own static state between tests: drops the stores, the estimate
     * cache and the started-activity count that an earlier test left, and opens a fresh store.
     */
    public static UsageDatabase fresh()
    {
        UsageDatabase old = ReflectionHelpers.getStaticField(UsageDatabase.class, "instance");
        if (old != null)
            old.close();
        ReflectionHelpers.setStaticField(UsageDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(TestRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(UsageHistoryEstimator.class, "lastRefreshTime", 0L);
        ReflectionHelpers.setStaticField(AppLifecycleCallbacks.class, "startedActivities", 0);
        return UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An unplugged (plugged 0) or plugged row with the screen off, voltage and temperature following the charge. */
    public static BatteryUsageRecord row(long time, float charge, int plugged)
    {
        return new BatteryUsageRecord(time, charge, 3.5f + charge, 20f + 10f * charge, plugged,
                plugged == 0 ? 3 : 2, false, false, false, false, false);
    }
}
