/*
 * Cleanup log entry that keeps the default title, with a cause stating that more than 500 points
 * remained.
 */
package ch.garmevio.battery.core.testertools;

class MoreThan500LogEntry extends CleanupLogEntry
{
	public MoreThan500LogEntry( DeleteResult result )
	{
		super( result );
		setCause( "because more than 500 remained after deletion" );
	}
}
