/*
 * Stores a time picked in the dialog as the silence time for the field held in
 * settings.pendingTimeField.
 */
package ch.garmevio.battery.core.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final Settings settings;
	
	TimeSetListener(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onTimeSet(TimePicker timepicker, int hours, int minutes)
	{
		// The time is passed as milliseconds into the day: 7:30 gives 7*3600000 + 30*60000 =
		// 27000000.
		Settings.setSilenceTime(settings.getApplicationContext(), 
				settings.pendingTimeField, hours * 3600000L + minutes * 60000L);
	}
}
