/*
 * Concrete app whose store is a new BatteryAppDelegate on each call.
 */
package ch.garmevio.battery.core.app;

import ch.garmevio.common.device.AppStore;

public class BatteryApp extends HomeBatteryApp {

	@Override
	public AppStore getStore() {
		return new BatteryAppDelegate( this );
	}
}
