/*
 * Holds one battery usage sample and converts it to and from text. toFields builds eleven display
 * values in a fixed order, which toString joins with " - " and toCsvLine joins with commas.
 * parseTimestamp reads the first of those values back, and UsageDatabase.readCsv relies on the
 * same column order when importing.
 */
package ch.garmevio.battery.core.usage;

import android.util.Log;

import ch.garmevio.common.device.AndroidUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class BatteryUsageRecord
{
   /**
    * Charge as a fraction; CSV output multiplies it by 100 and truncates, so 0.876 is written as
    * 87.
    */
   public float chargeValue;
   public boolean bluetoothOn;
   public boolean mobileOn;
   public int plugged;
   public boolean screenOn;
   public int status;
   public float temperature;
   public long timestamp;
   public float voltage;
   public boolean wifiOn;
   public boolean gpsOn;

   public BatteryUsageRecord(final long timestamp, final float chargeValue, final float voltage, final float temperature, final int plugged, final int status, final boolean screenOn, final boolean wifiOn, final boolean mobileOn, final boolean bluetoothOn, final boolean gpsOn) {
      this.timestamp = timestamp;
      this.chargeValue = chargeValue;
      this.voltage = voltage;
      this.temperature = temperature;
      this.plugged = plugged;
      this.status = status;
      this.screenOn = screenOn;
      this.wifiOn = wifiOn;
      this.mobileOn = mobileOn;
      this.bluetoothOn = bluetoothOn;
      this.gpsOn = gpsOn;
   }

   /**
    * Copies all eleven fields, so a snapshot can change its own timestamp and radio flags without
    * touching the source record.
    */
   public BatteryUsageRecord(final BatteryUsageRecord batteryUsageRecord) {
      this.timestamp = batteryUsageRecord.timestamp;
      this.chargeValue = batteryUsageRecord.chargeValue;
      this.voltage = batteryUsageRecord.voltage;
      this.temperature = batteryUsageRecord.temperature;
      this.plugged = batteryUsageRecord.plugged;
      this.status = batteryUsageRecord.status;
      this.screenOn = batteryUsageRecord.screenOn;
      this.wifiOn = batteryUsageRecord.wifiOn;
      this.mobileOn = batteryUsageRecord.mobileOn;
      this.bluetoothOn = batteryUsageRecord.bluetoothOn;
      this.gpsOn = batteryUsageRecord.gpsOn;
   }

   private String[] toFields() {
      // Formatting uses the device's default time zone, matching the default-zone SimpleDateFormat
      // in parseTimestamp.
      final GregorianCalendar gregorianCalendar = new GregorianCalendar();
      gregorianCalendar.setTimeInMillis(this.timestamp);
      final String year = "" + gregorianCalendar.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, while hour,
      // minute and second are padded to two digits with the US locale.
      final String month = "" + (gregorianCalendar.get(Calendar.MONTH) + 1);
      final String day = "" + gregorianCalendar.get(Calendar.DAY_OF_MONTH);
      return new String[] { year + "/" + month + "/" + day + " " + String.format(Locale.US, "%02d", gregorianCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US, "%02d", gregorianCalendar.get(Calendar.MINUTE)) + ":" + String.format(Locale.US, "%02d", gregorianCalendar.get(Calendar.SECOND)), "" + (int)(this.chargeValue * 100.0f), "" + this.voltage, "" + this.temperature, UsageLabels.plugTypeToString(this.plugged), UsageLabels.statusToString(this.status), UsageLabels.screenStateToString(this.screenOn), UsageLabels.wifiStateToString(this.wifiOn), UsageLabels.mobileStateToString(this.mobileOn), UsageLabels.bluetoothStateToString(this.bluetoothOn), UsageLabels.gpsStateToString(this.gpsOn) };
   }

   /**
    * Returns 0 when the text does not match the pattern, so an unparseable row still yields a
    * record stamped at the epoch.
    */
   public static long parseTimestamp(String text) {
      try {
         return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(text).getTime();
      }
      catch (ParseException ex) {
         Log.e("BatteryUsageRecord", ex.getMessage());
         return 0L;
      }
   }

   @Override
   public String toString() {
      return AndroidUtils.joinWithSeparator(this.toFields(), " - ");
   }

   public String toCsvLine() {
      return AndroidUtils.joinWithSeparator(this.toFields(), ",");
   }

   /**
    * Header names come from UsageLabels; readCsv skips this first line when importing.
    */
   public static String csvHeader() {
      return AndroidUtils.joinWithSeparator(UsageLabels.getColumnNames(), ",");
   }
}
