/*
 * Stateless singleton whose two steps empty a usage database and copy every record from one
 * database into another.
 */
package ch.garmevio.battery.core.usagemigration;

import ch.garmevio.battery.core.usage.UsageDatabase;

public enum UsageMigrator 
{
	INSTANCE;

	public void clearUsage(UsageDatabase usageDatabase) {
		usageDatabase.deleteAll();
	}


	public void transferUsage(UsageDatabase freeUsageDatabase, UsageDatabase proUsageDatabase) {
		proUsageDatabase.insertAll(freeUsageDatabase.getAllRecords());
	}

}
