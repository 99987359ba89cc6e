/*
 * Builds an ACTION_BATTERY_CHANGED intent with the given level and plug state and fixed health,
 * technology, temperature and voltage. It broadcasts the intent sticky from the test application,
 * then drains the main looper so every receiver has run before send returns.
 */
package ch.garmevio.testing;

import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Sends the sticky battery broadcast the way the system does, and runs what it posts. Receivers
 * registered after an earlier broadcast missed it (BatteryReceiver sets its listener only after
 * registering), so tests send a fresh one after starting a screen or service.
 */
public final class Battery
{
    private Battery()
    {
    }

    /**
     * percent goes in as EXTRA_LEVEL over a scale of 100, so a reader that divides level by scale
     * gets a fraction: send(37, 0) gives 0.37. plugged is stored unchanged, and 0 means unplugged.
     */
    public static Intent send(int percent, int plugged)
    {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, percent);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Status follows the plug state. Unplugged is discharging at any level; plugged is full at
        // 100 and charging below that. So send(64, 0) is discharging and send(100, 1) is full.
        battery.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : percent == 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 287);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 3950);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Without this the paused main looper would still hold the delivery, and a test reading
        // the screen right after would see the previous charge.
        Ui.idle();
        return battery;
    }
}
