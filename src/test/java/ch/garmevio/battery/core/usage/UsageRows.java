package ch.garmevio.battery.core.usage;


import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.estimate.UsageHistoryEstimator;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.common.application.AppLifecycleCallbacks;

import java.lang.reflect.Field;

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
        UsageDatabase old = (UsageDatabase) set(UsageDatabase.class, "instance", null);
        if (old != null)
            old.close();
        set(TestRepository.class, "instance", null);
        set(UsageHistoryEstimator.class, "lastRefreshTime", 0L);
        set(AppLifecycleCallbacks.class, "startedActivities", 0);
        return UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An unplugged (plugged 0) or plugged row with the screen off, voltage and temperature following the charge. */
    public static BatteryUsageRecord row(long time, float charge, int plugged)
    {
        return new BatteryUsageRecord(time, charge, 3.5f + charge, 20f + 10f * charge, plugged,
                plugged == 0 ? 3 : 2, false, false, false, false, false);
    }

    private static Object set(Class type, String name, Object value)
    {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
