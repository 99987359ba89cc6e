/*
 * Feeds BatteryStatus a battery-changed intent with chosen level and scale extras, and checks the
 * fraction and percent it derives.
 */
package ch.garmevio.common.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryStatusTest
{
    @Test
    public void percentIsLevelOverScaleRounded()
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 113);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 200);
        // 113 / 200 gives a fraction of 0.565; 56.5 percent is expected as 57, so the percent is
        // rounded, not truncated.
        BatteryStatus status = new BatteryStatus(intent);
        assertEquals(0.565f, status.getFraction(), 1e-6);
        assertEquals(57, status.getPercent());
    }
}
