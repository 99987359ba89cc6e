/*
 * Writes a color picker change into the custom scheme at the level being edited, then recolors the
 * three level buttons, redraws the page and marks it modified. Non-custom schemes are ignored.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.graphics.Color;

import ch.garmevio.battery.core.battery_schemes_custom.CustomScheme;
import ch.garmevio.common.heavy.ButtonStateListener;

class ColorPickerListener implements ButtonStateListener
{
	final SchemeFragment fragment;


	ColorPickerListener(SchemeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
	@Override
	public void onStateChanged(boolean on)
	{
		if (fragment.scheme instanceof CustomScheme)
		{
	        // The tag is 0, 50 or 100, set by applyEditLevel; level/50 turns it into color index
	        // 0, 1 or 2, e.g. 50/50 = 1.
	        int level = (Integer)fragment.colorPicker.getTag();
			((CustomScheme)fragment.scheme).setColorAt(level/50, fragment.colorPicker.getColor(), fragment.colorPicker.getSelectorPosition());
			
			int color100 = (level == 100) ? Color.WHITE : Color.DKGRAY;
			int color50 = (level == 50) ? Color.WHITE : Color.DKGRAY;
			int color0 = (level == 0) ? Color.WHITE : Color.DKGRAY;
		
			fragment.setButtonColors(fragment.edit100Button, color100, fragment.scheme.getColor(1.0f));
			fragment.setButtonColors(fragment.edit50Button, color50, fragment.scheme.getColor(0.5f));
			fragment.setButtonColors(fragment.edit0Button, color0, fragment.scheme.getColor(0.0f));
			
			fragment.applyScheme(fragment.scheme);
			fragment.markModified();
		}
	}
}
