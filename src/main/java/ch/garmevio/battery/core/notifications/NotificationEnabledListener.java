/*
 * Handles the enable switch of the notification preference: it updates the dialog's enabled state
 * first and then applies the settings.
 */
package ch.garmevio.battery.core.notifications;

import android.widget.CompoundButton;

class NotificationEnabledListener implements CompoundButton.OnCheckedChangeListener
{
	final NotificationsDialogPreference preference;
	
	NotificationEnabledListener(NotificationsDialogPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        preference.setEnabledState(isChecked);
        preference.applySettings();
    }
}
