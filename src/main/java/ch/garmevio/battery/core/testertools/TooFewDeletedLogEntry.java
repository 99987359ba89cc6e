/*
 * Cleanup log entry whose cause states that fewer than 500 points were to be deleted.
 */
package ch.garmevio.battery.core.testertools;

public class TooFewDeletedLogEntry extends CleanupLogEntry
{
	public TooFewDeletedLogEntry( DeleteResult result )
	{
		super( result );
		setCause( "because amount of points to delete is less than 500" );
	}
}
