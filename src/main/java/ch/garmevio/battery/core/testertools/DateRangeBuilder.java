/*
 * Collects an activity, a label and the time and date buttons; build then creates a
 * DateRangeFragment with them and binds its buttons.
 */
package ch.garmevio.battery.core.testertools;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;

public class DateRangeBuilder
{
	private Activity activity;

	private EditText label;

	private ImageButton timeButton;
	private ImageButton dateButton;

	public DateRangeBuilder setTimeButton( ImageButton _timeButton )
	{
		timeButton = _timeButton;

		return this;
	}

	public DateRangeBuilder setDateButton( ImageButton _dateButton )
	{
		dateButton = _dateButton;

		return this;
	}

	public DateRangeBuilder setActivity( Activity _activity )
	{
		activity = _activity;

		return this;
	}

	public DateRangeBuilder setLabel( EditText _label )
	{
		label = _label;

		return this;
	}

	/**
	 * The builder is one shared static instance and keeps its fields between builds, so each
	 * caller must set all four values; bindButtons needs both buttons to be non-null.
	 */
	public DateRangeFragment build()
	{
		DateRangeFragment result = new DateRangeFragment();

		result.setDateButton( dateButton );
		result.setTimeButton( timeButton );
		result.setActivity( activity );
		result.setLabel( label );
		result.bindButtons();

		return result;
	}
}
