package ch.garmevio.battery.core.graph;

import ch.garmevio.battery.core.settings.Settings;

/**
 * Screen-side graph callbacks: the current time's visibility and the temperature unit toggle.
 */
class TemperatureUnitCallback implements GraphCallback {

	final BatteryGraphActivity activity;

	TemperatureUnitCallback( BatteryGraphActivity batterygraphactivity ) {
		activity = batterygraphactivity;
	}

	/**
	 * Disable currentMoment button when the current time is shown.
	 */
	@Override
	public void onNowVisibleChanged( boolean nowVisible ) {
		// The current moment button cannot be used while the current time is shown.
		activity.currentMomentButton.setEnabled( !nowVisible );
	}

	/**
	 * Toggle temperature unit and reload its button icon.
	 */
	@Override
	public void onToggleTemperatureUnit() {
		// The tag, set by updateTemperatureUnitIcon, holds the unit shown; 0 and 1 swap, and any
		// other value leaves the setting unchanged.
		int tempUnit = (Integer) activity.temperatureUnitButton.getTag();
		switch( tempUnit ) {
		case 0:
			Settings.setTemperatureUnit( activity, 1 );
			break;

		case 1:
			Settings.setTemperatureUnit( activity, 0 );
			break;
		}

		activity.updateTemperatureUnitIcon();
	}
}
