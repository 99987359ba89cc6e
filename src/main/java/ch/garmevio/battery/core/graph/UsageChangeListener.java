/*
 * Usage observer that forwards each change to the activity's onUsageUpdated, which reloads the
 * graph and refreshes the data warning.
 */
package ch.garmevio.battery.core.graph;

import ch.garmevio.battery.core.usage.UsageObserver;

class UsageChangeListener implements UsageObserver {

	final BatteryGraphActivity activity;

	UsageChangeListener( BatteryGraphActivity batterygraphactivity ) {
		activity = batterygraphactivity;
	}

	@Override
	public void onUsageChanged() {
		activity.onUsageUpdated();
	}
}
