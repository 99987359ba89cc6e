/*
 * Battery values last drawn for one widget, which WidgetStateCache compares against new status.
 * update copies them from a BatteryStatus and stamps the current time.
 */
package ch.garmevio.battery.core.widgets;

import ch.garmevio.common.device.BatteryStatus;

class WidgetState 
{
	float level;
	int pluggedState;
	float temperature;
	float voltage;
	long updatedAt;
	
	final WidgetStateCache owner;

	public WidgetState(WidgetStateCache owner, BatteryStatus info)
	{
		this.owner = owner;
		update(info);
	}
	
	public void update(BatteryStatus info)
	{
		level = info.getFraction();
		pluggedState = info.getPowerSource();
		temperature = info.getTemperature();
		voltage = info.getVoltage();
		updatedAt = System.currentTimeMillis();
	}
}
