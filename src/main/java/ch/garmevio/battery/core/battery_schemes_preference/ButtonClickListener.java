/*
 * Handles the edit, revert and activate buttons of a scheme page. Edit enters editing; revert
 * reloads the scheme by key from CustomSchemes, dropping in-memory changes, and leaves editing;
 * activate first saves an edited custom scheme to the preferences under its own key and leaves
 * editing, then makes the page's scheme the active one through commitScheme.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.view.View;

import ch.garmevio.battery.core.battery_schemes_custom.CustomScheme;
import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.settings.SettingsPrefs;

import che.smalltech.battery.free.R;

class ButtonClickListener implements View.OnClickListener
{
	final SchemeFragment fragment;
	
	
	ButtonClickListener(SchemeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mButtonEdit:
			fragment.setEditState(EditState.EDITING);
			break;
		case R.id.mButtonRevert:
                fragment.scheme = CustomSchemes.getScheme(fragment.scheme.getKey());
                fragment.applyScheme(fragment.scheme);
                fragment.setEditState(EditState.CAN_EDIT);
                break;
		case R.id.mButtonActivate:
			if (fragment.editState == EditState.EDITING)
			{
                if (fragment.scheme instanceof CustomScheme)
                {
                    SettingsPrefs.saveCustomScheme(fragment.scheme.getKey(), (CustomScheme)fragment.scheme);
                }
                fragment.setEditState(EditState.CAN_EDIT);
			}
			fragment.commitScheme();
			break;
		}
	}
}
