/*
 * Holds a start and end timestamp, both mutable, plus the UsageTimeline that created it.
 */
package ch.garmevio.battery.core.usage;

public class TimeSpan
{
    final UsageTimeline owner;
    public long start;
    public long end;

    public TimeSpan(final UsageTimeline owner, final long start, final long end)
    {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
