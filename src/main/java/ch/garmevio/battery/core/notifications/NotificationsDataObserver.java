/*
 * Whenever the observed data set changes, rebuilds the preference's more-info list and then
 * applies the settings.
 */
package ch.garmevio.battery.core.notifications;

import android.database.DataSetObserver;

class NotificationsDataObserver extends DataSetObserver
{

	final NotificationsDialogPreference preference;
	
	NotificationsDataObserver(NotificationsDialogPreference preference)
	{
		super();
		this.preference = preference;
	}

	
    @Override
    public void onChanged()
    {
        preference.refreshMoreInfoList();
        preference.applySettings();
    }
}
