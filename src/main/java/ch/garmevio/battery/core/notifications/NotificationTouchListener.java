/*
 * Selects the notification icon design and variant when an icon view is pressed, but only while
 * the show-icon switch is on.
 */
package ch.garmevio.battery.core.notifications;

import android.view.MotionEvent;
import android.view.View;

class NotificationTouchListener implements View.OnTouchListener
{
	final NotificationsDialogPreference preference;
	
	NotificationTouchListener(NotificationsDialogPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = false;
		if(preference.showIconOn.isChecked() && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The view id holds the design in its tens and the variant in its units: id 21 gives
			// design 2, variant 1.
			preference.design = view.getId() / 10;
			preference.variant = view.getId() % 10;
			preference.updateIconHighlight();
			preference.applySettings();
			handled = true;
		}
		// Only a press is consumed; other actions and presses while the icon is off return false.
		return handled;
	}

}
