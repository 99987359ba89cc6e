/*
 * After the user picks a unit type and category, puts a new info unit into the notification
 * preference's list at editingPosition. It either replaces the entry there or appends one.
 */
package ch.garmevio.battery.core.notifications;

import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.configure_widget.UnitSelectionListener;

class NotificationItemAddListener implements UnitSelectionListener
{
	final NotificationsDialogPreference preference;
	
	NotificationItemAddListener(NotificationsDialogPreference preference)
	{
		this.preference = preference;
	}

    @Override
    public void onUnitSelected(int type, int category)
    {
        // Change notifications are paused during the remove and insert, so observers get one
        // change instead of two, sent by the final notifyDataSetChanged.
        preference.adapter.setNotifyOnChange(false);
        // A position inside the list means an existing entry is being edited, so it is removed
        // first. A position equal to the count simply appends.
        if(preference.editingPosition<preference.adapter.getCount())
        	preference.removeUnitAt(preference.editingPosition);
        preference.adapter.insert(
            InfoUnitFactory.create(preference.getContext(), type, category, null), 
            preference.editingPosition);
        preference.adapter.setNotifyOnChange(true);
        preference.adapter.notifyDataSetChanged();
    }
}
