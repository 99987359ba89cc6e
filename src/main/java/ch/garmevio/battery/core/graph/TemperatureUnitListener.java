/*
 * Preference listener that calls invalidateCache and invalidate on the graph when the
 * KEY_TEMPERATURE_UNIT key changes, so the graph redraws in the new unit; it ignores other keys.
 */
package ch.garmevio.battery.core.graph;

import android.content.SharedPreferences;

class TemperatureUnitListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final BatteryGraph graph;

	TemperatureUnitListener( BatteryGraph batteryGraph ) {
		graph = batteryGraph;
	}

	/** Method that is invoked when temperature unit is changed. */
	@Override
	public void onSharedPreferenceChanged( SharedPreferences preferences,
			String key ) {
		if( "KEY_TEMPERATURE_UNIT".equals( key ) ) {
			graph.invalidateCache();
			graph.invalidate();
		}
	}
}
