/*
 * An immutable pair of counts. The one-argument constructor records a remaining count of 0, which
 * reads the same as a real zero.
 */
package ch.garmevio.battery.core.testertools;

/**
 * Counts of one usage-data deletion: the points deleted and, where known, the points that remained.
 */
public class DeleteResult
{
	private final long deletedCount;
	private final long remainedCount;

	public DeleteResult( long deletedCount )
	{
		this( deletedCount, 0 );
	}

	public DeleteResult( long deletedCount, long remainedCount )
	{
		this.deletedCount = deletedCount;
		this.remainedCount = remainedCount;
	}

	public long getDeletedCount()
	{
		return deletedCount;
	}

	public long getRemainedCount()
	{
		return remainedCount;
	}
}
