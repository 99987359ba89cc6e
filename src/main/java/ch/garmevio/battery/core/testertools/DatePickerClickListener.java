/*
 * Click handler for a date button that opens its DateRangeFragment's date picker, which is created
 * on first use.
 */
package ch.garmevio.battery.core.testertools;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener
{
	final DateRangeFragment dateRange;

	DatePickerClickListener( DateRangeFragment _dateRange )
	{
		dateRange = _dateRange;
	}

	@Override
	public void onClick( View v )
	{
		dateRange.showDatePicker();
	}
}
