/*
 * Dispatches clicks in the notification unit list to the preference. Text and add clicks open the
 * unit picker, promote moves the unit up, and delete removes it.
 */
package ch.garmevio.battery.core.notifications;

import android.view.View;

import che.smalltech.battery.free.R;

class NotificationItemClickListener implements View.OnClickListener
{
	final NotificationsDialogPreference preference;
	
	NotificationItemClickListener(NotificationsDialogPreference preference)
	{
		this.preference = preference;
	}
    @Override
    public void onClick(View view)
    {
        int position;
        // Row views carry their list position as an Integer tag. An untagged view is taken as the
        // position just past the last entry, so picking a unit from it appends.
        if(view.getTag()!=null)
            position = ((Integer)view.getTag()).intValue();
        else
            position = preference.adapter.getCount();
        // Clicks on views with other ids are ignored.
        switch(view.getId())
        {
        case R.id.mText: 
        case R.id.mAddButton:
            preference.showUnitPicker(position);
            break;
        case R.id.mPromote:
        	preference.moveUnitUp(position);
            break;
        case R.id.mDelete:
        	preference.removeUnitAt(position);
            break;
        }
    }
}
