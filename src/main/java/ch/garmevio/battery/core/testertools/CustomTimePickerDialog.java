/*
 * Time picker dialog for Lollipop and later that, like the date variant, handles its own buttons;
 * the picker is fetched from the private mTimePicker field by reflection so its values can be
 * read.
 */
package ch.garmevio.battery.core.testertools;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TimePicker;

import java.lang.reflect.Field;

class CustomTimePickerDialog extends TimePickerDialog
{
	private TimePicker timePicker;
	final DateRangeFragment fragment;

	private OnTimeSetListener listener;

	public CustomTimePickerDialog (
		DateRangeFragment _fragment,
		Context context,
		OnTimeSetListener _listener,
		int hourOfDay,
		int minute,
		boolean is24HourView
	)
	{
		super( context, _listener, hourOfDay, minute, is24HourView );

		fragment = _fragment;
		listener = _listener;

		findTimePicker();
	}

	private void findTimePicker()
	{
		try
		{
			Field mTimePicker = TimePickerDialog.class.getDeclaredField( "mTimePicker" );

			mTimePicker.setAccessible(true);

			// If the lookup fails, the error is logged and timePicker stays null; notifyTimeSet
			// then does nothing, and the positive button changes no time.
			timePicker = (TimePicker)mTimePicker.get( this );
		}
		catch( NoSuchFieldException ex )
		{
			Log.e( DateRangeFragment.TAG, ex.getMessage() );
		}
		catch( IllegalAccessException ex )
		{
			Log.e( DateRangeFragment.TAG, ex.getMessage() );
		}
	}

	private void notifyTimeSet ()
	{
		if ( listener != null && timePicker != null )
		{
			timePicker.clearFocus();
			listener.onTimeSet(
				timePicker,
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute()
			);
		}
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		switch (which)
		{
			case BUTTON_POSITIVE:
				notifyTimeSet();
				break;
			case BUTTON_NEGATIVE:
				cancel();
				break;
		}
	}
}
