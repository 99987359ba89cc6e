/*
 * Remembers, per widget id, the battery values last drawn, so a normal update can skip a redraw
 * when nothing relevant changed. needsUpdate compares new status with the stored WidgetState, and
 * recordState stores the status once the widget has been rendered. Callers share one instance from
 * getInstance.
 */
package ch.garmevio.battery.core.widgets;

import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.common.device.BatteryStatus;

import java.util.HashMap;

public class WidgetStateCache 
{
	private static volatile WidgetStateCache instance;
	
	/**
	 * Keyed by autoboxed widget id, holding WidgetState values.
	 */
	private HashMap states;
	
	public WidgetStateCache()
	{
		states = new HashMap();
	}
	
	/**
	 * Retrieves the single instance of this class.
	 * 
	 * @return single instance.
	 */
	public static WidgetStateCache getInstance() {
		// Double-checked locking; volatile makes the fully built instance visible to other
		// threads.
		if (instance == null) {
			synchronized (WidgetStateCache.class) {
				if (instance == null) {
					instance = new WidgetStateCache();
				}
			}
		}

		return instance;
	}
	
	public boolean needsUpdate(int appWidgetId, BatteryStatus info, int unitType, int unitCode)
	{
		boolean result = false;
	
		if ( info != null )
		{			
			WidgetState state = (WidgetState) states.get(appWidgetId);
			// A widget with no recorded state always needs drawing; null info always yields false.
			result = state == null
	    		|| BatteryStatus.isChangedMilli(state.level, info.getFraction())
	    		|| state.pluggedState != info.getPowerSource() 
	    		|| checkUnitCondition(unitType, unitCode, info, state);
		}
		
		return result;
	}
	
	private boolean checkUnitCondition(int unitType, int unitCode, BatteryStatus info, WidgetState state)
	{
		boolean result = false;

		// unit type 3: conditional refresh selected by unitCode
		if ( unitType == InfoUnitFactory.TYPE_ADDITIONAL_ITEM )
		{
			switch ( unitCode )
			{
			case InfoUnitAdditional.TYPE_TEMPERATURE:
				result = BatteryStatus.isChangedTiny(state.temperature, info.getTemperature());
				break;
				
			case InfoUnitAdditional.TYPE_VOLTAGE:
				result = BatteryStatus.isChangedFine(state.voltage, info.getVoltage());
				break;
				
			case InfoUnitAdditional.TYPE_TIME_SINCE_LAST_CHARGE:
				// update at least once a minute
				result = Math.abs(System.currentTimeMillis() - state.updatedAt) > 60000;
				break;
			}
		}
		
		return result;
	}
	
	public void recordState(int appWidgetId, BatteryStatus info)
	{
		WidgetState state = (WidgetState) states.get(appWidgetId);
		if (state == null)
		{
			state = new WidgetState(this, info);
			states.put(appWidgetId, state);
		}
		else
			state.update(info);
	}
	
}
