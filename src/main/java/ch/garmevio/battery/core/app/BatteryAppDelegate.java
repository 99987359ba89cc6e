/*
 * Store object for BatteryApp that keeps the app and reports store id 0.
 */
package ch.garmevio.battery.core.app;

import ch.garmevio.common.device.AppStore;

class BatteryAppDelegate extends AppStore 
{
	final BatteryApp app;
	
	
	BatteryAppDelegate( BatteryApp app ) {
		this.app = app;
	}
	
	
	@Override
	public int getStoreId() {
		return 0;
	}

}
