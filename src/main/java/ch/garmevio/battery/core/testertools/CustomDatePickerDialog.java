/*
 * Date picker dialog, used by DateRangeFragment on Lollipop and later, that handles its own
 * buttons: the positive button reads the picker and calls the listener itself, and the negative
 * button cancels.
 */
package ch.garmevio.battery.core.testertools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

class CustomDatePickerDialog extends DatePickerDialog
{
	private OnDateSetListener listener;
	final DateRangeFragment fragment;

	private void notifyDateSet()
	{
		DatePicker picker = getDatePicker();

		if ( listener != null )
		{
			// Focus is cleared before the values are read so that a number still being typed into
			// the picker is committed.
			picker.clearFocus();
			listener.onDateSet(
				picker,
				picker.getYear(),
				picker.getMonth(),
				picker.getDayOfMonth()
			);
		}
	}

	public CustomDatePickerDialog(
		DateRangeFragment _fragment,
		Context context,
		OnDateSetListener _listener,
		int year,
		int monthOfYear,
		int dayOfMonth
	)
	{
		super( context, _listener, year, monthOfYear, dayOfMonth );

		fragment = _fragment;
		listener = _listener;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		switch (which)
		{
			case BUTTON_POSITIVE:
				notifyDateSet();
				break;
			case BUTTON_NEGATIVE:
				cancel();
				break;
		}
	}
}
