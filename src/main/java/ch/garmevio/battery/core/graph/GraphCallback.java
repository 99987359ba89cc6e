package ch.garmevio.battery.core.graph;

/**
 * Notifications from the graph to its screen; BatteryGraphActivity supplies a
 * TemperatureUnitCallback.
 */
public interface GraphCallback {

	/**
	 * Method when the current time moves into or out of the shown range.
	 * 
	 * @param nowVisible
	 *            true if the current time is shown. Otherwise false.
	 */
	public void onNowVisibleChanged( boolean nowVisible );
	
	/**
	 * Method that is invoked to toggle the temperature unit. 
	 */
	public void onToggleTemperatureUnit();
}
