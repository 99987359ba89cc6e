/*
 * Finishes the home activity when the power source goes from a positive value to 0, as the
 * close-when-unplugging setting says: never, only if launched automatically on plugging, or
 * always.
 */
package ch.garmevio.battery.core;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

class UnplugCloseListener implements BatteryListener {
	final HomeActivity home;
	
	UnplugCloseListener(HomeActivity home){
		this.home=home;
	}

	@Override
	public void onBatteryChanged(BatteryStatus status) {
		int newPowerSource=status.getPowerSource();
		
		// Only a change from a positive source to 0 counts; the initial -1 or a reset 0 never
		// triggers a close.
		if(home.lastPowerSource>0 && newPowerSource==0)
		{
			String closeWhenUnplugging=Settings.getCloseWhenUnplugging(home.getBaseContext());
			// A setting matching none of the three values closes nothing.
			if(!closeWhenUnplugging.equals(home.getString(R.string.close_when_unplugging_values_never)))
			{
				if(closeWhenUnplugging.equals(home.getString(R.string.close_when_unplugging_values_if_was_launched_auto)))
				{
					//close only in the case HomeActivity was launched when plugged!
					if(home.isLaunchedWhenPlugged())
						home.finish();
				}
				else if(closeWhenUnplugging.equals(home.getString(R.string.close_when_unplugging_values_always)))
				{
					home.finish();
				}
			}
		}
		
		// Stored on every status so the next call compares against it.
		home.lastPowerSource=newPowerSource;
	}
}
