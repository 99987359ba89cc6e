/*
 * Splits a list of battery usage records, read in order, into sessions and records the gaps
 * between them, then adds gaps at the edges of the displayed range. A session ends at a pause
 * longer than 16 hours or at a change of plug type or status. Sessions are subList views of the
 * list passed in, so they follow that list and are undefined after structural changes to it. All
 * the work happens in the constructor, and the getters return the resulting lists directly.
 */
package ch.garmevio.battery.core.usage;

import java.util.ArrayList;
import java.util.List;

/**
 * UsageTimeline splits usage records of a time range into sessions
 * and keeps the gaps (time spans without records) of that range.
 */
public class UsageTimeline
{
    /**
     * rangeStart and rangeEnd bound the displayed range. recordStart and recordEnd are only
     * compared with the outermost timestamps to decide the edge gaps.
     */
    private long rangeStart;
    private long rangeEnd;
    private long recordStart;
    private long recordEnd;

    private List<List<BatteryUsageRecord>> sessions = new ArrayList<List<BatteryUsageRecord>>();
    private List<TimeSpan> gaps = new ArrayList<TimeSpan>();

    public UsageTimeline(long rangeStart, long rangeEnd, long recordStart, long recordEnd, List<BatteryUsageRecord> records)
    {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.recordStart = recordStart;
        this.recordEnd = recordEnd;

        sessions.clear();
        gaps.clear();

        if (records.size() > 0)
        {
            long lastTimeStamp = records.get(0).timestamp;
            int lastPlugged = records.get(0).plugged;
            int lastStatus = records.get(0).status;
            int sessionStart = 0;

            for (int i = 0; i < records.size(); i++)
            {
                BatteryUsageRecord ur = records.get(i);
                // 16 * 3600 * 1000 = 57,600,000 ms, which fits in an int. E.g. with records at 1h
                // and 20h, the 20h record closes the session before it without joining it, a gap
                // 1h..20h is stored, and a new session starts at that record.
                if (ur.timestamp - lastTimeStamp > 16 * 3600 * 1000)
                {
                    // a pause of more than 16 hours is a gap
                    sessions.add( records.subList(sessionStart, i));
                    gaps.add(new TimeSpan(this, lastTimeStamp, ur.timestamp));
                    sessionStart = i;
                }
                else if (ur.plugged != lastPlugged || ur.status != lastStatus)
                {
                    // a change of plug type or status starts a new session
                    sessions.add(records.subList(sessionStart, i + 1));
                    // The changing record ends the old session (sublist end i + 1) and also starts
                    // the new one, so boundary records belong to two sessions. E.g. unplugged,
                    // unplugged, AC gives [u, u, AC] and then a session starting at AC.
                    sessionStart = i;
                }
                // The comparison values always move to the current record, so each check is
                // against the immediate predecessor, not against the session start.
                lastTimeStamp = ur.timestamp;
                lastPlugged = ur.plugged;
                lastStatus = ur.status;
            }
            if (sessionStart < records.size())
                sessions.add( records.subList(sessionStart, records.size()) );


            // gap at left and right edges of chart are determined
            if (sessions.size() > 0 || gaps.size() > 0)
            {
                // 0 marks a bound as unassigned, so a real timestamp of 0 would be treated as
                // unset.
                long timestampLeft = 0; // initialize to "unassigned"
                long timestampRight = 0;

                for (List<BatteryUsageRecord> session : sessions)
                {
                    if (session.size() > 0)
                    {
                        if (timestampLeft == 0 ||
                                session.get(0).timestamp < timestampLeft)
                            timestampLeft = session.get(0).timestamp;
                        if (timestampRight == 0 ||
                            session.get( session.size() - 1 ).timestamp > timestampRight )
                            timestampRight = session.get( session.size() - 1 ).timestamp;
                    }
                }

                for (TimeSpan gap : gaps)
                {
                    if (timestampLeft == 0 || gap.start < timestampLeft)
                        timestampLeft = gap.start;
                    timestampRight = (timestampRight == 0 || gap.end > timestampRight) ? gap.end : timestampRight;
                }

                // A leading gap is added only if the range starts before the earliest timestamp
                // and that timestamp is not recordStart. The trailing gap follows the same rule
                // with rangeEnd and recordEnd.
                if (rangeStart < timestampLeft && recordStart != timestampLeft)
                    gaps.add(new TimeSpan(this, rangeStart, timestampLeft));

                if (rangeEnd > timestampRight && recordEnd != timestampRight)
                    gaps.add(new TimeSpan(this, timestampRight, rangeEnd));
            }
        }
    }

    public long getRangeStart()
    {
        return rangeStart;
    }

    public long getRangeEnd()
    {
        return rangeEnd;
    }

    public long getRecordStart()
    {
        return recordStart;
    }

    public long getRecordEnd()
    {
        return recordEnd;
    }

    public List<List<BatteryUsageRecord>> getSessions()
    {
        return sessions;
    }

    public List<TimeSpan> getGaps()
    {
        return gaps;
    }

    /**
     * True only when no records were given, because non-empty input always produces at least the
     * trailing session.
     */
    public boolean isEmpty()
    {
        return sessions.isEmpty() && gaps.isEmpty();
    }
}
