/*
 * Keeps a table of battery usage records in SQLite and answers the app's queries about it. A
 * lazily created shared instance owns one writable connection. addRecord inserts a sample, from
 * time to time prunes old rows inside a transaction that can be rolled back, and notifies
 * registered observers. Read methods turn cursor rows back into BatteryUsageRecord objects, and
 * CSV import parses a whole file into records that are inserted in one transaction. Pruning and
 * range deletion append a summary line to a log file in the app's external files directory.
 */
package ch.garmevio.battery.core.usage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.battery.core.testertools.CleanupLogEntry;
import ch.garmevio.battery.core.testertools.LogEntryFactory;
import ch.garmevio.battery.core.testertools.LogTemplate;
import ch.garmevio.common.device.BatteryStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsageDatabase
{
   private UsageDatabaseHelper helper;
   private static volatile UsageDatabase instance;
   private SQLiteDatabase database;
   /**
    * Observers told after addRecord, clearAll and deleteBetween; the other write methods change
    * rows without notifying them.
    */
   private List listeners;
   private int[] plugTypes;
   /**
    * Counts down inserts between prunes; starting at 0 makes the first addRecord prune.
    */
   private int pruneCounter;
   private static final long retentionMillis;
   private static final String TAG;

   static {
      long retentionDays;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         retentionDays = 90L;
      }
      else {
         retentionDays = 30L;
      }
      // Rows older than this are pruned; for 90 days it is 90 × 24 × 3600 × 1000 = 7,776,000,000
      // ms, and the L suffixes keep the product in long arithmetic because even the 30-day value
      // exceeds the int range.
      retentionMillis = retentionDays * 24L * 3600L * 1000L;
      TAG = UsageDatabase.class.getSimpleName();
   }

   private UsageDatabase(final Context context) {
      this.listeners = new ArrayList();
      this.plugTypes = new int[] { 0, 4, 2, 1 };
      this.pruneCounter = 0;
      this.helper = new UsageDatabaseHelper(context);
      // The connection is opened once here and shared by every method of the instance.
      this.database = this.helper.getWritableDatabase();
   }

   public static UsageDatabase getInstance(final Context context) {
      // Double-checked locking on the volatile field; the context of the first caller is the one
      // used to open the database.
      if (UsageDatabase.instance == null) {
         synchronized(UsageDatabase.class) {
            if (UsageDatabase.instance == null) {
               UsageDatabase.instance = new UsageDatabase(context);
            }
         }
      }
      return UsageDatabase.instance;
   }

   // opens the database of the free edition through its package context
   public static UsageDatabase createForFreeApp(final Context context) {
      try {
         final Context freeAppContext = context.createPackageContext("che.smalltech.battery.free", Context.CONTEXT_INCLUDE_CODE);
         if (freeAppContext != null) {
            // This instance is not stored in the singleton field, so each call opens a new
            // connection that close releases.
            return new UsageDatabase(freeAppContext);
         }
      }
      catch (Exception ex) {
      }
      // Any failure, such as the package not being installed, yields null.
      return null;
   }

   public long countRecords() {
      return DatabaseUtils.queryNumEntries(this.database, "usage");
   }

   private long firstTimestamp() {
      // Returns 0 for an empty table; the subquery selects the row with the smallest timestamp.
      final List records = this.queryRecords("time_stamp = (SELECT MIN(time_stamp) FROM usage)");
      return (records.size() > 0) ? ((BatteryUsageRecord)records.get(0)).timestamp : 0L;
   }

   private long insertRecord(final BatteryUsageRecord batteryUsageRecord) {
      final ContentValues contentValues = new ContentValues();
      contentValues.put("time_stamp", Long.valueOf(batteryUsageRecord.timestamp));
      contentValues.put("charge_value", Float.valueOf(batteryUsageRecord.chargeValue));
      contentValues.put("voltage", Float.valueOf(batteryUsageRecord.voltage));
      contentValues.put("temperature", Float.valueOf(batteryUsageRecord.temperature));
      contentValues.put("plugged", Integer.valueOf(batteryUsageRecord.plugged));
      contentValues.put("status", Integer.valueOf(batteryUsageRecord.status));
      contentValues.put("screen_on", Boolean.valueOf(batteryUsageRecord.screenOn));
      contentValues.put("wifi_connection_on", Boolean.valueOf(batteryUsageRecord.wifiOn));
      contentValues.put("mobile_connection_on", Boolean.valueOf(batteryUsageRecord.mobileOn));
      contentValues.put("bluetooth_on", Boolean.valueOf(batteryUsageRecord.bluetoothOn));
      contentValues.put("hardware_gps_on", Boolean.valueOf(batteryUsageRecord.gpsOn));
      // With CONFLICT_REPLACE a row that violates a unique constraint of the table replaces the
      // existing row instead of failing; the result is the new row id, or -1 on error.
      return this.database.insertWithOnConflict("usage", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
   }

   private List queryRecords(final String selection) {
      final ArrayList<BatteryUsageRecord> list = new ArrayList<BatteryUsageRecord>();
      // The single projection string lists all eleven columns, so cursor indices 0 to 10 follow
      // this order and must stay in step with the constructor arguments below.
      final Cursor query = this.database.query("usage", new String[] { "time_stamp, charge_value, voltage, temperature, plugged, status, screen_on, wifi_connection_on, mobile_connection_on, bluetooth_on, hardware_gps_on" }, selection, null, null, null, "time_stamp asc");
      if (query.moveToFirst()) {
         do {
            // Integer flags become booleans by testing for non-zero; the plugged column passes
            // through BatteryStatus.toPowerSource.
            list.add(new BatteryUsageRecord(query.getLong(0), query.getFloat(1), query.getFloat(2), query.getFloat(3), BatteryStatus.toPowerSource(query.getInt(4)), query.getInt(5), query.getInt(6) != 0, query.getInt(7) != 0, query.getInt(8) != 0, query.getInt(9) != 0, query.getInt(10) != 0));
         } while (query.moveToNext());
      }
      query.close();
      return list;
   }

   private List queryRecordsLite(final String selection) {
      final ArrayList<BatteryUsageRecord> list = new ArrayList<BatteryUsageRecord>();
      // Lighter variant that skips voltage and temperature, which are 0 in the returned records,
      // and keeps the raw plugged value.
      final Cursor query = this.database.query("usage", new String[] { "time_stamp, charge_value, plugged, status, screen_on, wifi_connection_on, mobile_connection_on, bluetooth_on, hardware_gps_on" }, selection, null, null, null, "time_stamp asc");
      if (query.moveToFirst()) {
         do {
            list.add(new BatteryUsageRecord(query.getLong(0), query.getFloat(1), 0.0f, 0.0f, query.getInt(2), query.getInt(3), query.getInt(4) != 0, query.getInt(5) != 0, query.getInt(6) != 0, query.getInt(7) != 0, query.getInt(8) != 0));
         } while (query.moveToNext());
      }
      if (query != null && !query.isClosed()) {
         query.close();
      }
      return list;
   }

   public void addListener(final UsageObserver usageObserver) {
      this.listeners.add(usageObserver);
   }

   public void close() {
      this.database.close();
      this.helper.close();
   }

   public void clearAll() {
      this.database.delete("usage", null, null);
      this.notifyListeners();
   }

   public void deleteAll() {
      this.database.delete("usage", null, null);
   }

   public void addRecord(final BatteryUsageRecord batteryUsageRecord) {
      insertRecord(batteryUsageRecord);
      // Post-decrement compares the old value: after a prune sets 10, the counter runs from 10
      // down to 1 over ten inserts and the eleventh sees 0, so pruning happens on the first insert
      // and then on every eleventh.
      if (this.pruneCounter-- <= 0) {
         this.pruneOldRecords();
         this.pruneCounter = 10;
      }
      this.notifyListeners();
   }

   public void pruneOldRecords() {
      this.database.beginTransaction();
      try {
         // Keeps rows between now minus the retention time and now; rows with future timestamps
         // fall outside that range and are deleted too.
         final long oldest = System.currentTimeMillis() - UsageDatabase.retentionMillis;
         final long now = System.currentTimeMillis();
         // Counted before the delete, so remaining below is the count left after it.
         final long recordCount = this.countRecords();
         final int deleted = this.database.delete("usage", "time_stamp not between ? and ?", new String[] { "" + oldest, "" + now });
         // a large deletion is only kept when at least 500 records remain
         if (deleted < 500) {
            this.database.setTransactionSuccessful();
            this.writeDeletionLog(LogEntryFactory.INSTANCE.createEntry(LogTemplate.LessThanSCCLogFileTemplate, deleted));
         }
         else {
            final long remaining = recordCount - deleted;
            if (remaining >= 500L) {
               this.database.setTransactionSuccessful();
               this.writeDeletionLog(LogEntryFactory.INSTANCE.createEntry(LogTemplate.MoreThanSRACLogFileTemplate, deleted));
            }
            else {
               // The transaction is not marked successful here, so endTransaction rolls the
               // deletion back. Example: 2,000 rows with 1,600 expired leaves 400, so nothing is
               // removed; with 600 expired, 1,400 remain and the deletion is kept.
               this.writeDeletionLog(LogEntryFactory.INSTANCE.createEntry(LogTemplate.NoDataDeletedLogFileTemplate, deleted, remaining));
            }
         }
      }
      finally {
         // endTransaction commits only if setTransactionSuccessful was called in the try block.
         this.database.endTransaction();
      }
   }

   public void deleteBetween(final long start, final long end) {
      // Inclusive at both ends, unlike getReport's range, which excludes them.
      this.database.delete("usage", "time_stamp between ? and ?", new String[] { String.valueOf(start), String.valueOf(end) });
      this.notifyListeners();
   }

   public void deleteRange(final long start, final long end) {
      this.database.beginTransaction();
      try {
         // Unlike pruneOldRecords, the deletion is committed whatever its size.
         final int deleted = this.database.delete("usage", "time_stamp between ? and ?", new String[] { "" + start, "" + end });
         this.database.setTransactionSuccessful();
         this.writeDeletionLog(LogEntryFactory.INSTANCE.createEntry(LogTemplate.LessThanSCCLogFileTemplate, deleted));
      }
      finally {
         this.database.endTransaction();
      }
   }

   public float getMaxTemperature() {
      // Delegates to the helper; true asks for the maximum and false for the minimum of the named
      // column.
      return this.helper.getExtremeValue("temperature", true);
   }

   public float getMaxVoltage() {
      return this.helper.getExtremeValue("voltage", true);
   }

   public float getMinTemperature() {
      return this.helper.getExtremeValue("temperature", false);
   }

   public float getMinVoltage() {
      return this.helper.getExtremeValue("voltage", false);
   }

   public UsageTimeline getReport(long start, long end) {
      String selection;
      // A zero start or end selects every row; otherwise the bounds are exclusive. The overall
      // first and last timestamps are passed too, independent of the range.
      if (start != 0L && end != 0L) {
         selection = "time_stamp > " + start + " AND time_stamp < " + end;
      }
      else {
         selection = null;
      }
      return new UsageTimeline(start, end, this.firstTimestamp(), this.lastTimestamp(), this.queryRecords(selection));
   }

   public List getAllRecords() {
      return this.queryRecords(null);
   }

   public List getAllRecordsLite() {
      return this.queryRecordsLite(null);
   }

   private long lastTimestamp() {
      final List records = this.queryRecords("time_stamp = (SELECT MAX(time_stamp) FROM usage)");
      return (records.size() > 0) ? ((BatteryUsageRecord)records.get(0)).timestamp : 0L;
   }

   public long lastUnpluggedTimestamp() {
      // Finds the latest plugged-in row, then the earliest unplugged row after it. Example:
      // plugged at 100, unplugged at 200 and 300 returns 200; if nothing was ever plugged the
      // result is 0, and if no unplugged row follows, the plugged time itself is returned.
      final List pluggedRecords = this.queryRecords("time_stamp = (SELECT MAX(time_stamp) FROM usage WHERE plugged <> 0)");
      long pluggedTimestamp;
      if (pluggedRecords.size() > 0) {
         pluggedTimestamp = ((BatteryUsageRecord)pluggedRecords.get(0)).timestamp;
      }
      else {
         pluggedTimestamp = 0L;
      }
      long unpluggedTimestamp;
      if (pluggedTimestamp == 0L) {
         unpluggedTimestamp = 0L;
      }
      else {
         final List unpluggedRecords = this.queryRecords("time_stamp = (SELECT MIN(time_stamp) FROM usage WHERE plugged = 0 AND time_stamp > " + pluggedTimestamp + ")");
         if (unpluggedRecords.size() > 0) {
            unpluggedTimestamp = ((BatteryUsageRecord)unpluggedRecords.get(0)).timestamp;
         }
         else {
            unpluggedTimestamp = 0L;
         }
         if (unpluggedTimestamp == 0L) {
            unpluggedTimestamp = pluggedTimestamp;
         }
      }
      return unpluggedTimestamp;
   }

   private void notifyListeners() {
      // Observers are called in registration order on the thread that changed the data.
      for (final UsageObserver usageObserver : (List<UsageObserver>)this.listeners) {
         usageObserver.onUsageChanged();
      }
   }

   public void removeListener(final UsageObserver usageObserver) {
      this.listeners.remove(usageObserver);
   }

   private List readCsv(final File file) throws IOException {
      final ArrayList<BatteryUsageRecord> list = new ArrayList<BatteryUsageRecord>();
      BufferedReader bufferedReader = null;
      try {
         bufferedReader = new BufferedReader(new FileReader(file));
         // skip the header line
         bufferedReader.readLine();
         String line;
         while ((line = bufferedReader.readLine()) != null) {
            // Fields are read by position in the order toCsvLine writes them; the charge is
            // divided by 100 to turn the percentage back into a fraction, so 87 becomes 0.87.
            final String[] split = line.split(",");
            list.add(new BatteryUsageRecord(BatteryUsageRecord.parseTimestamp(split[0]), Float.valueOf(split[1]) / 100.0f, Float.valueOf(split[2]), Float.valueOf(split[3]), UsageLabels.stringToPlugType(split[4]), UsageLabels.stringToStatus(split[5]), UsageLabels.stringToScreenState(split[6]), UsageLabels.stringToWifiState(split[7]), UsageLabels.stringToMobileState(split[8]), UsageLabels.stringToBluetoothState(split[9]), UsageLabels.stringToGpsState(split[10])));
         }
      }
      catch (FileNotFoundException ex) {
         // A missing file is passed on, so importCsv returns false.
         Log.e(UsageDatabase.TAG, ex.getMessage());
         throw ex;
      }
      finally {
         if (bufferedReader != null) {
            // The reader is closed whether reading succeeded or threw.
            bufferedReader.close();
         }
      }
      return list;
   }

   private void writeDeletionLog(final CleanupLogEntry entry) {
      BufferedWriter writer = null;
      final File externalFilesDir = BatteryApp.getInstance().getExternalFilesDir(null);
      // Nothing is written when there is no entry or the external files directory is unavailable.
      if (entry != null && externalFilesDir != null) {
         try {
            if (!externalFilesDir.exists()) {
               externalFilesDir.mkdirs();
            }
            final File file = new File(externalFilesDir, "battery_usage_db_deletion_log.txt");
            // Opened in append mode; each entry is preceded by a line break.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.newLine();
            writer.write(entry.toString());
            writer.flush();
         }
         catch (IOException ex) {
            Log.e(UsageDatabase.TAG, ex.getMessage());
         }
         finally {
            if (writer != null) {
               try {
                  writer.close();
               }
               catch (IOException ex) {
                  Log.e(UsageDatabase.TAG, ex.getMessage());
               }
            }
         }
      }
   }

   public boolean importCsv(final File file) {
      try {
         // Parsing finishes before any insert, so an IOException while reading leaves the table
         // unchanged.
         this.insertAll(this.readCsv(file));
         return true;
      }
      catch (IOException ex) {
         Log.e(UsageDatabase.TAG, ex.getMessage());
         return false;
      }
   }

   public void insertAll(final List list) {
      // All inserts share one transaction, which is faster than one per row and commits them
      // together.
      this.database.beginTransaction();
      for (final BatteryUsageRecord batteryUsageRecord : (List<BatteryUsageRecord>)list) {
         this.insertRecord(batteryUsageRecord);
      }
      this.database.setTransactionSuccessful();
      this.database.endTransaction();
   }
}
