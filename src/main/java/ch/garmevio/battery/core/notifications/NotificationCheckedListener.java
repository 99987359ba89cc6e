/*
 * Forwards a checked-state change in the notification preference dialog to that preference, then
 * refreshes its icon highlight.
 */
package ch.garmevio.battery.core.notifications;

import android.widget.CompoundButton;

class NotificationCheckedListener implements CompoundButton.OnCheckedChangeListener
{

	final NotificationsDialogPreference preference;
	
	NotificationCheckedListener(NotificationsDialogPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // In the narrow layout the new state is only copied onto showMoreOn; applySettings is
        // called here only in the other layout.
        if(preference.narrowLayout)
            preference.showMoreOn.setChecked(isChecked);
        else
            preference.applySettings();
        preference.updateIconHighlight();
    }

}
