/*
 * Names the two ends of a time range, start and end.
 */
package ch.garmevio.battery.core.settings;

public enum TimeRange
{
    FROM, TO;
}
