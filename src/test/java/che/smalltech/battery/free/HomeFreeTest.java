package che.smalltech.battery.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.common.heavy.BatteryView;
import ch.garmevio.testing.Battery;
import ch.garmevio.testing.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFreeTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void startsThroughBatteryAppAndShowsTheChargeOnPageOne()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BatteryApp);
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        Battery.send(37, 0);
        BatteryView batteryView = (BatteryView) home.findViewById(R.id.mBatteryView);
        assertEquals(0.37f, batteryView.getValue(), 1e-6);
    }
}
