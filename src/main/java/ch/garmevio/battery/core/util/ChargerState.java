/*
 * Reads charger state from the sticky ACTION_BATTERY_CHANGED intent. Registering a null receiver
 * fetches a fresh copy on every call, so no receiver is kept and none has to be unregistered.
 */
package ch.garmevio.battery.core.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import ch.garmevio.common.application.BaseApplication;

/**
 * The charger state of the last (sticky) battery broadcast. Without a battery the system makes the
 * state up: it is simulated, and then a test may run while "plugged".
 */
public class ChargerState {

    private static Intent lastBatteryIntent() {
        return BaseApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int plugged() {
        Intent intent = lastBatteryIntent();
        // No sticky intent yet counts as unplugged, value 0.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static boolean isUsbCharging() {
        // Only USB counts; AC or wireless charging returns false.
        return plugged() == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * True when the device reports no battery, so level and charger are simulated by the system.
     */
    public static boolean isSimulated() {
        Intent intent = lastBatteryIntent();
        // EXTRA_PRESENT defaults to true, so a missing extra is read as a real battery, not a
        // simulated one.
        return intent != null && !intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
    }

    /**
     * A calibration test measures discharge, so a charger is allowed only with a simulated state.
     */
    public static boolean isChargingAllowed() {
        return isSimulated();
    }
}
