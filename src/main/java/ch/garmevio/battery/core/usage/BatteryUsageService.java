/*
 * Runs as a long-lived Android service that samples battery state together with screen, Wi-Fi,
 * mobile, Bluetooth and GPS state, and stores a record when a tracked value has changed. onCreate
 * looks up system services, registers a battery receiver whose listener calls recordFromMonitor on
 * each battery change, and registers connectivity and Bluetooth receivers; connectivity broadcasts
 * lead to recordSnapshot. Both paths go through saveIfChanged, which compares with the last saved
 * record before writing to UsageDatabase. The listener also passes power-source changes to
 * onPlugStateChanged, which may bring the main activity forward depending on user settings.
 */
package ch.garmevio.battery.core.usage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

public class BatteryUsageService extends Service
{
   private BroadcastReceiver bluetoothReceiver;
   private BatteryReceiver batteryMonitor;
   private BatteryListener batteryListener;
   private BroadcastReceiver connectivityReceiver;
   /**
    * Most recent record built from a battery event; recordSnapshot copies it, so snapshots are
    * skipped until the first battery event arrives.
    */
   private BatteryUsageRecord latestRecord;
   private LocationManager locationManager;
   /**
    * Baseline for hasChanged; it advances only when a record is actually written.
    */
   private BatteryUsageRecord lastSavedRecord;
   private PowerManager powerManager;
   /**
    * Last power source seen; -1 until the first battery event, so the initial state is recorded
    * without being treated as a plug-in.
    */
   int plugState;

   public BatteryUsageService() {
      plugState = -1;
      batteryListener = new BatteryStatusListener(this);
      connectivityReceiver = new ConnectivityReceiver(this);
      bluetoothReceiver = new BluetoothStateReceiver(this);
   }

   private boolean hasChanged(final BatteryUsageRecord saved, final BatteryUsageRecord current) {
      // A null current record never counts as a change and a null saved one always does. Voltage,
      // temperature, status and timestamp are not compared, so a sample that differs only in those
      // is not stored.
      return current != null && (saved == null || (BatteryStatus.isChangedMilli(saved.chargeValue, current.chargeValue) || saved.plugged != current.plugged || saved.screenOn != current.screenOn || saved.wifiOn != current.wifiOn || saved.mobileOn != current.mobileOn || saved.bluetoothOn != current.bluetoothOn || saved.gpsOn != current.gpsOn));
   }

   private void launchChargingActivity() {
      // Nothing is started while the app is already in the foreground.
      if (!AndroidUtils.isAppInForeground(this)) {
         final Class mainActivityClass = BaseApplication.getInstance().getMainActivityClass();
         final Intent intent = new Intent(this, mainActivityClass);
         // NEW_TASK lets a service start an activity, and CLEAR_TOP with SINGLE_TOP reuses an
         // existing instance on top of the stack instead of creating another.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED", true);
         this.startActivity(intent);
      }
   }

   private void registerBluetooth() {
      this.registerReceiver(this.bluetoothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
   }

   private void registerConnectivity() {
      this.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
   }

   private void saveIfChanged(final BatteryUsageRecord batteryUsageRecord) {
      if (this.hasChanged(this.lastSavedRecord, batteryUsageRecord)) {
         UsageDatabase.getInstance(this).addRecord(batteryUsageRecord);
         this.lastSavedRecord = batteryUsageRecord;
      }
   }

   private void startMonitors() {
      (this.batteryMonitor = new BatteryReceiver()).register(this.getApplicationContext(), this.batteryListener);
   }

   private void stopMonitors() {
      this.batteryMonitor.unregister(this.getApplicationContext());
   }

   private void unregisterBluetooth() {
      this.unregisterReceiver(this.bluetoothReceiver);
   }

   private void unregisterConnectivity() {
      this.unregisterReceiver(this.connectivityReceiver);
   }

   public IBinder onBind(final Intent intent) {
      // No binding is offered; clients use the static startService and stopService helpers.
      return null;
   }

   public void onDestroy() {
      super.onDestroy();
      // Undoes the three registrations made in onCreate.
      this.stopMonitors();
      this.unregisterConnectivity();
      this.unregisterBluetooth();
   }

   public int onStartCommand(final Intent intent, final int flags, final int startId) {
      // START_STICKY asks the system to recreate the service after it is killed; the intent itself
      // is ignored.
      return START_STICKY;
   }

   public static void startService(final Context context) {
      context.startService(new Intent(context, BatteryUsageService.class));
   }

   public static void stopService(final Context context) {
      context.stopService(new Intent(context, BatteryUsageService.class));
   }

   void recordFromMonitor(final BatteryStatus batteryStatus) {
      final long currentTimeMillis = System.currentTimeMillis();
      // powerManager is set in onCreate, so this path depends on onCreate having run first.
      final boolean screenOn = this.powerManager.isScreenOn();
      final boolean wifiConnected = AndroidUtils.isWifiConnected();
      final boolean mobileConnected = AndroidUtils.isMobileConnected();
      final boolean bluetoothEnabled = AndroidUtils.isBluetoothEnabled();
      this.latestRecord = new BatteryUsageRecord(currentTimeMillis, batteryStatus.getFraction(), batteryStatus.getVoltage(), batteryStatus.getTemperature(), batteryStatus.getPlugged(), batteryStatus.getStatus(), screenOn, wifiConnected, mobileConnected, bluetoothEnabled, AndroidUtils.isGpsEnabled(this.locationManager));
      this.saveIfChanged(this.latestRecord);
   }

   public void onCreate() {
      super.onCreate();
      this.powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
      this.locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
      this.startMonitors();
      this.registerConnectivity();
      this.registerBluetooth();
      this.startForeground(0, null);
   }

   final void recordSnapshot() {
      if (this.latestRecord != null) {
         final BatteryUsageRecord batteryUsageRecord = new BatteryUsageRecord(this.latestRecord);
         // Battery values stay from the latest battery event, while the time, screen and radio
         // states are read fresh.
         batteryUsageRecord.timestamp = System.currentTimeMillis();
         batteryUsageRecord.screenOn = this.powerManager.isScreenOn();
         batteryUsageRecord.wifiOn = AndroidUtils.isWifiConnected();
         batteryUsageRecord.mobileOn = AndroidUtils.isMobileConnected();
         batteryUsageRecord.bluetoothOn = AndroidUtils.isBluetoothEnabled();
         batteryUsageRecord.gpsOn = AndroidUtils.isGpsEnabled(this.locationManager);
         this.saveIfChanged(batteryUsageRecord);
      }
   }

   void onPlugStateChanged(final int plugState) {
      // No activity is launched for the first reported state (plugState still -1) or for an unplug
      // (0); otherwise the setting matching AC, USB or wireless decides.
      if (this.plugState >= 0 && plugState != 0) {
         if (plugState == BatteryManager.BATTERY_PLUGGED_AC) {
            if (Settings.isOpenWhenConnectingAc(this)) {
               this.launchChargingActivity();
            }
         }
         else if (plugState == BatteryManager.BATTERY_PLUGGED_USB) {
            if (Settings.isOpenWhenConnectingUsb(this)) {
               this.launchChargingActivity();
            }
         }
         else if (plugState == BatteryManager.BATTERY_PLUGGED_WIRELESS && Settings.isOpenWhenConnectingWireless(this)) {
            this.launchChargingActivity();
         }
      }
      // Stored in every case, so the next comparison in BatteryStatusListener uses this value.
      this.plugState = plugState;
   }
}
