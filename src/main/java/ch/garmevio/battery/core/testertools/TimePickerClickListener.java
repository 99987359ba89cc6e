/*
 * Click handler for a time button that opens its DateRangeFragment's time picker, which is created
 * on first use.
 */
package ch.garmevio.battery.core.testertools;

import android.view.View;

class TimePickerClickListener implements View.OnClickListener
{
	final DateRangeFragment dateRange;

	TimePickerClickListener( DateRangeFragment _dateRange )
	{
		dateRange = _dateRange;
	}

	@Override
	public void onClick( View v )
	{
		dateRange.showTimePicker();
	}
}
