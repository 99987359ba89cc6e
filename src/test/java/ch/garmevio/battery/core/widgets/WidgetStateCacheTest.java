/*
 * Checks when WidgetStateCache wants widget 1 redrawn. needsUpdate compares only against the state
 * recordState stored, and its two trailing numbers decide whether temperature, voltage or elapsed
 * time also count. The stored time is pushed back by reflection to stand for a minute passing.
 */
package ch.garmevio.battery.core.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ch.garmevio.common.device.BatteryStatus;

/**
 * When a normal update redraws a widget: always before its first drawing, on a change of level or
 * power source, and on the change of the value its unit shows (temperature, voltage) or once a
 * minute for the time since the last charge.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetStateCacheTest
{
    @Test
    public void redrawsOnTheChangesTheWidgetShows()
    {
        WidgetStateCache cache = new WidgetStateCache();
        // A null status never asks for drawing, even before anything is recorded.
        assertFalse(cache.needsUpdate(1, null, 0, 0));
        assertTrue(cache.needsUpdate(1, status(40, 0, 287, 3950), 0, 0));
        // needsUpdate stores nothing itself, so every later call is compared against this recorded
        // state.
        cache.recordState(1, status(40, 0, 287, 3950));
        assertFalse(cache.needsUpdate(1, status(40, 0, 287, 3950), 0, 0));
        assertTrue(cache.needsUpdate(1, status(41, 0, 287, 3950), 0, 0));
        assertTrue(cache.needsUpdate(1, status(40, BatteryManager.BATTERY_PLUGGED_USB, 287, 3950), 0, 0));

        // 287 and 290 are tenths of a degree, as the battery broadcast gives them. With 0 and 0,
        // the temperature change is ignored.
        assertFalse(cache.needsUpdate(1, status(40, 0, 290, 3950), 0, 0));
        assertTrue(cache.needsUpdate(1, status(40, 0, 290, 3950), 3, 3));
        // With 3 and 3, a voltage change alone does not redraw; with 3 and 4 it does, while 2 and
        // 4 ignore temperature.
        assertFalse(cache.needsUpdate(1, status(40, 0, 287, 4100), 3, 3));
        assertTrue(cache.needsUpdate(1, status(40, 0, 287, 4100), 3, 4));
        assertFalse(cache.needsUpdate(1, status(40, 0, 290, 4100), 2, 4));

        assertFalse(cache.needsUpdate(1, status(40, 0, 287, 3950), 3, 5));
        ((WidgetState) ReflectionHelpers.<Map<Integer, ?>>getField(cache, "states").get(1)).updatedAt -= 61000;
        assertTrue(cache.needsUpdate(1, status(40, 0, 287, 3950), 3, 5));
        // An id that was never recorded still skips a null status.
        assertFalse(cache.needsUpdate(2, null, 3, 5));
    }

    private static BatteryStatus status(int percent, int plugged, int temperature, int voltage)
    {
        // A scale of 100 makes the level a percent directly.
        return new BatteryStatus(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage));
    }
}
