/*
 * Cleanup log entry titled as not cleaned, whose cause carries the remaining point count.
 */
package ch.garmevio.battery.core.testertools;

public class RemainedPointsLogEntry extends CleanupLogEntry
{
	private void applyRemainedCount( Long remainedCount )
	{
		setCause( getCause().replace( "{remained_points}", remainedCount.toString() ));
	}

	public RemainedPointsLogEntry( DeleteResult result )
	{
		super( result );
		setTitle( "old/future data NOT cleaned" );
		setCause( "because {remained_points} remained after deletion" );

		// The placeholder is filled right after it is set; for example, 640 remaining gives
		// "because 640 remained after deletion".
		applyRemainedCount( result.getRemainedCount() );
	}
}
