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
	public void onProgress(float refreshLevel)
	{
		// Other pages get the value with their listeners muted, so it does not echo back here.
		SchemeFragment.sharedValue = refreshLevel;
		for (SchemeFragment f : SchemeFragment.activeFragments)
		{
			if (f != fragment)
			{
				f.setBatteryValue(refreshLevel);
			}
		}
		fragment.updateHighlight();
	}
}
