/*
 * Singleton that turns a LogTemplate plus deleted and remaining counts into the matching
 * CleanupLogEntry subclass; the count overloads wrap the numbers in a DeleteResult first.
 */
package ch.garmevio.battery.core.testertools;

public enum LogEntryFactory
{
	INSTANCE;

	public CleanupLogEntry createEntry(
		LogTemplate template, DeleteResult deleteResult
	)
	{
		CleanupLogEntry entry = null;

		// All three constants are covered, so a non-null template always yields an entry; a null
		// template makes the switch throw NullPointerException.
		switch (template)
		{
			case LessThanSCCLogFileTemplate:
				entry = new TooFewDeletedLogEntry( deleteResult );
				break;
			case NoDataDeletedLogFileTemplate:
				entry = new RemainedPointsLogEntry( deleteResult );
				break;
			case MoreThanSRACLogFileTemplate:
				entry = new MoreThan500LogEntry( deleteResult );
				break;
		}

		return entry;
	}

	public CleanupLogEntry createEntry (
		LogTemplate template, long deletedCount
	)
	{
		return createEntry( template, new DeleteResult( deletedCount ) );
	}

	public CleanupLogEntry createEntry(
		LogTemplate template, long deletedCount, long remainedCount
	)
	{
		return createEntry(
			template,
			new DeleteResult( deletedCount, remainedCount )
		);
	}
}
