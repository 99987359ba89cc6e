/*
 * Singleton that copies usage records from the free app's database into this app's database when
 * the free one has enough history and this one has little. The migrated flag records, in memory
 * only, whether that copy happened.
 */
package ch.garmevio.battery.core.usagemigration;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.application.BaseApplication;

public enum FreeUpgrade
{
	INSTANCE;

	private boolean migrated = false;

	public static boolean isFreeVersionInstalled()
	{
		try {
			PackageInfo freePi = BaseApplication.getInstance().getPackageManager().getPackageInfo("che.smalltech.battery.free", 0);
			// An installed package older than version code 16406 also counts as not installed.
			return freePi.versionCode >= 16406;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	public void migrateUsage()
	{
		UsageDatabase proUsageDatabase = UsageDatabase.getInstance(BatteryApp.getInstance());
		UsageDatabase freeUsageDatabase = UsageDatabase.createForFreeApp(BatteryApp.getInstance());

		// If either database is unavailable nothing migrates, but an opened free database is still
		// closed.
		if (freeUsageDatabase == null || proUsageDatabase == null) {
			if (freeUsageDatabase != null) {
				freeUsageDatabase.close();
			}
			return;
		} // can't migrate, bail out

		long nrOfRecordsProUsage = proUsageDatabase.countRecords();
		long nrOfRecordsFreeUsage = freeUsageDatabase.countRecords();

		boolean hasEnoughDataInFreeVersionDb = nrOfRecordsFreeUsage >= 100;
		boolean freeVersionHasPrecedence = nrOfRecordsProUsage < 100;

		// Example: pro 40 records and free 250 gives a clear and then a copy; pro 120 or free 99
		// leaves both databases unchanged.
		if ( hasEnoughDataInFreeVersionDb && freeVersionHasPrecedence ) {
			UsageMigrator.INSTANCE.clearUsage(proUsageDatabase);
			UsageMigrator.INSTANCE.transferUsage(freeUsageDatabase, proUsageDatabase);
			migrated = true;
		}
		freeUsageDatabase.close();
	}


	public boolean isMigrated()
	{
		return migrated;
	}

}
