package ch.garmevio.battery.core.graph;

/**
 * Notifications from the graph to its screen; BatteryGraphActivity supplies a
 * TemperatureUnitCallback.
 */
public interface GraphCallback {

	/**
	 * Method when there are graph busy state changes occurs.
	 * 
	 * @param isBusy
	 *            true if graph is busy. Otherwise false.
	 */
	public void onBusyChanged( boolean isBusy );
	
	/**
	 * Method that is invoked to toggle the temperature unit. 
	 */
	public void onToggleTemperatureUnit();
}
