package che.smalltech.battery.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.common.heavy.BatteryView;

@RunWith(RobolectricTestRunner.class)
public class HomeFreeTest
{
    @Test
    public void startsThroughBatteryAppAndShowsTheChargeOnPageOne()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BatteryApp);
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 37);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        BatteryView batteryView = (BatteryView) home.findViewById(R.id.mBatteryView);
        assertEquals(0.37f, batteryView.getValue(), 1e-6);
    }
}
