/*
 * Makes HomeFree the main activity for the battery app.
 */
package ch.garmevio.battery.core.app;

import che.smalltech.battery.free.HomeFree;

public abstract class HomeBatteryApp extends BatteryAppBase {

	@Override
	public Class getMainActivityClass() {
		return HomeFree.class;
	}


}
