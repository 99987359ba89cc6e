/*
 * Builds BatteryUsageRecord rows for the usage tests from a time, a charge and a plug state,
 * deriving every other field from those three.
 */
package ch.garmevio.battery.core.usage;


/**
 * Test helper of the usage, graph and estimate tests: rows as the recorder stores them.
 */
public final class UsageRows
{
    public static final long HOUR = 3600000L;

    private UsageRows()
    {
    }

    /** An unplugged (plugged 0) or plugged row with the screen off, voltage and temperature following the charge. */
    public static BatteryUsageRecord row(long time, float charge, int plugged)
    {
        // For a charge of 0.5 this gives 4.0 and 25 for voltage and temperature; plugged 0 puts 3
        // in the sixth argument, any other value 2.
        return new BatteryUsageRecord(time, charge, 3.5f + charge, 20f + 10f * charge, plugged,
                plugged == 0 ? 3 : 2, false, false, false, false, false);
    }

}
