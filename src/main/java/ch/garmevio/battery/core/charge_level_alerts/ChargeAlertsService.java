/*
 * Background service that watches battery changes through a BatteryReceiver. It fires a
 * ChargeAlertNotifier when the level rises past a configured charge threshold while on power, or
 * falls past a discharge threshold. lastLevel holds the previous reading for comparison with each
 * new one. It starts at 0, and a previous level of 0 suppresses alerts, so the first reading only
 * seeds it. canAlert applies the night-silence and headphone rules before anything plays. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.settings.TimeRange;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ChargeAlertsService extends Service implements BatteryListener {

    private BatteryReceiver alertMonitor;
    /**
     * Previous battery percentage; stays 0 until the first update arrives.
     */
    private int lastLevel;

    @Override
    public void onCreate() {
        super.onCreate();

        // Monitor battery level
        alertMonitor = new BatteryReceiver();
        alertMonitor.register(getApplicationContext(), this);

        // make service foreground
        startForeground(0, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop battery monitoring
        alertMonitor.unregister(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    public static void startService(Context ctx) {
        // Start service
        ctx.startService(new Intent(ctx, ChargeAlertsService.class));
    }

    public static void stopService(Context ctx) {
        // Stop service
        ctx.stopService(new Intent(ctx, ChargeAlertsService.class));
    }

    @Override
    public void onBatteryChanged(BatteryStatus bs) {
        int level = bs.getPercent();

        // On rise
        if ((level > lastLevel) && (bs.getPowerSource() != 0)) {
            alertOnRise(level);
        }
        // On fall
        if (level < lastLevel) {
            alertOnFall(level);
        }

        // Updated only after both checks, so both compare against the previous reading.
        lastLevel = level;
    }

    /**
     * Alert user if level has risen (and not from 0)
     */
    private void alertOnRise(int level) {
        List chargeAlertLevels = Settings.getChargeAlertLevels(this);
        // Scans from the last element to the first and stops at the first threshold crossed, so
        // one reading alerts at most once. For example, with list [80, 90], previous 75 and now
        // 95, index 1 (90) matches first and 80 is never checked.
        for (int i = chargeAlertLevels.size() - 1; i >= 0; --i) {
            if ((level >= ((Integer) chargeAlertLevels.get(i)))
                    && (lastLevel < (Integer) chargeAlertLevels.get(i))
                            && (lastLevel != 0)) {

                if (canAlert()) {
                    // Alert user
                    ChargeAlertNotifier n = new ChargeAlertNotifier(this,
                            (Integer) chargeAlertLevels.get(i));
                    n.playAlert();
                }

                // The loop also stops when canAlert refuses, so a suppressed alert is not replaced
                // by an earlier threshold in the list.
                break;
            }
        }
    }

    /**
     * Alert user if level has fallen (and not from 0)
     */
    private void alertOnFall(int level) {

        List dischargeAlertLevels = Settings
                .getDischargeAlertLevels(this);
        // Same scan as on rise, over a descending list. E.g. levels [20, 30], going from 35 to 15
        // alerts only for 20.
        for (int i = dischargeAlertLevels.size() - 1; i >= 0; --i) {
            if ((level <= (Integer) dischargeAlertLevels.get(i))
                    && (lastLevel > (Integer) dischargeAlertLevels.get(i))
                    && (lastLevel != 0)) {

                if (canAlert()) {
                    // Alert user
                    ChargeAlertNotifier n = new ChargeAlertNotifier(this,
                            (Integer) dischargeAlertLevels.get(i));
                    n.playAlert();
                }

                break;
            }
        }
    }

    private boolean canAlert() {
        // Each rule blocks an alert only when its setting is on and its condition holds.
        boolean silentTimeOkay = !(Settings.isNightSilenceEnabled(this)
                && isInSilenceWindow());
        boolean headphonesOkay = !(Settings.isHeadphonesSilenceEnabled(this)
                && isHeadsetConnected());

        return silentTimeOkay && headphonesOkay;
    }

    /**
     * Detect if current time is in silent window
     */
    private boolean isInSilenceWindow() {
        boolean result = false;

        // Get now
        Calendar now = GregorianCalendar.getInstance();

        // Milliseconds since midnight, ignoring the date; for example, 23:30:00 gives 84,600,000.
        long nowTime = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + now.get(Calendar.MINUTE) * 60 * 1000
                + now.get(Calendar.SECOND) * 1000;

        long beginTime = Settings.getSilenceTime(this, TimeRange.FROM);
        long endTime = Settings.getSilenceTime(this, TimeRange.TO);

        // Both bounds are exclusive. When begin is not before end, the window is read as wrapping
        // past midnight; for example, 23:00 to 7:00 counts 2:00 as silent because nowTime is below
        // the end.
        if (beginTime < endTime) { // e.g. from 12:00 to 13:00
            result = (nowTime > beginTime) && (nowTime < endTime);
        } else { // e.g. from 23:00 to 7:00
            result = (nowTime > beginTime) || (nowTime < endTime);
        }

        return result;
    }

    /**
     * Detect if headphones are connected
     */
    private boolean isHeadsetConnected() {
        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean isConnected = false;
        if (manager != null) {
            // Either Bluetooth A2DP audio or a wired headset counts as connected headphones.
            isConnected = manager.isBluetoothA2dpOn()
                    || manager.isWiredHeadsetOn();
        }

        return isConnected;
    }

}
