/*
 * Abstract base for one line of the database-cleanup log: it stamps the creation time, a default
 * title and the deleted-point count, and subclasses supply the cause.
 */
package ch.garmevio.battery.core.testertools;

import java.util.Calendar;

public abstract class CleanupLogEntry
{
	private String date;
	private String title;
	private String cause;
	private String deletedPoints;

	CleanupLogEntry ()
	{
		title = "old/future data cleaned";
		// Captured once at construction as Date.toString() text in the device's default time zone.
		date = Calendar.getInstance().getTime().toString();
	}

	CleanupLogEntry ( DeleteResult deleteResult )
	{
		this();
		setDeletedPoints( String.valueOf( deleteResult.getDeletedCount() ) );
	}

	@Override
	public String toString() {
		// Each placeholder is swapped for its field; for example, 12 deleted points give
		// "<date>:old/future data cleaned - 12 points (<cause>)".
		String str = "{date}:{title} - {deleted_points} points ({cause})";

		return str
			.replace( "{date}", getDate() )
			.replace( "{title}", getTitle() )
			.replace( "{deleted_points}", getDeletedPoints() )
			.replace( "{cause}", getCause() );
	}

	public String getDate()
	{
		return date;
	}

	public String getTitle()
	{
		return title;
	}

	public String getCause()
	{
		return cause;
	}

	public void setTitle( String _title )
	{
		title = _title;
	}

	public void setCause( String _cause )
	{
		cause = _cause;
	}

	public String getDeletedPoints()
	{
		return deletedPoints;
	}

	public void setDeletedPoints( String _deletedPoints )
	{
		deletedPoints = _deletedPoints;
	}
}
