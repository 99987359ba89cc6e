/*
 * Base activity that gets battery updates through its own BatteryListener methods while resumed. A
 * new BatteryReceiver is registered in each onResume and unregistered in onPause.
 */
package ch.garmevio.battery.core;

import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;

public abstract class TrackedActivity extends BaseActivity implements BatteryListener
{
    private BatteryReceiver batteryReceiver;

	@Override
	protected void onResume()
	{
        super.onResume();

        batteryReceiver = new BatteryReceiver();
        batteryReceiver.register(this, this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

        batteryReceiver.unregister(this);
	}
	
}
