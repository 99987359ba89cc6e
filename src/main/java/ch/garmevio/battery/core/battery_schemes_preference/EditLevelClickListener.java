/*
 * Forwards a tap on a level button to applyEditLevel, using the button's tag (100, 50 or 0, set in
 * onCreateView).
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.view.View;

class EditLevelClickListener implements View.OnClickListener
{
	
	final SchemeFragment fragment;
	
	
	EditLevelClickListener(SchemeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		int level = (Integer)v.getTag();
		fragment.applyEditLevel(level);
	}

}
