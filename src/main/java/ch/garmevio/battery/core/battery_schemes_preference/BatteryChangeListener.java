/*
 * Keeps the battery level in step across pages: a hand change is stored in the shared static
 * value, pushed to every other resumed page, and this page's highlight is redrawn.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import ch.garmevio.common.heavy.ValueListener;

class BatteryChangeListener implements ValueListener
{
	final SchemeFragment fragment;	

	
	BatteryChangeListener(SchemeFragment fragment)
	{		
		this.fragment = fragment;
	}
	

	@Override
	public void onProgress(float value)
	{
		SchemeFragment.sharedValue = value;
		for (SchemeFragment f : SchemeFragment.activeFragments)
		{
			if (f != fragment)
			{
				f.setBatteryValue(value);
			}
		}
		fragment.updateHighlight();
	}
}
