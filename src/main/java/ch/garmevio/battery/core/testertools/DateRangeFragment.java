/*
 * Holds one moment in a Calendar that starts at the current time and is edited through a date
 * dialog and a time dialog opened from two image buttons. Each pick writes its fields into the
 * calendar and rewrites the label. The dialogs are created lazily on first show, then reused and
 * refreshed from the calendar each later time. On Lollipop and later the Custom dialog variants
 * are used, which call back through their own button handling.
 */
package ch.garmevio.battery.core.testertools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;

import ch.garmevio.common.device.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener,
	TimePickerDialog.OnTimeSetListener,
	DialogInterface.OnDismissListener
{
	static final String TAG = DateRangeFragment.class.getSimpleName();

	private Activity activity;

	private EditText label;

	private ImageButton timeButton;
	private ImageButton dateButton;
	private TimePickerDialog timeDialog;
	private DatePickerDialog dateDialog;
	private Calendar calendar;
	/**
	 * Static, so every getBuilder call returns the same builder.
	 */
	private static DateRangeBuilder builder = new DateRangeBuilder();

	public DateRangeFragment()
	{
		calendar = Calendar.getInstance();
	}

	private boolean isLollipop ()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private DatePickerDialog createDatePickerDialog ()
	{
		// Dialogs open on the calendar's current date; this fragment is passed as the callback
		// listener and, for the custom variant, also as the owning fragment.
		return isLollipop () ?
			new CustomDatePickerDialog(
				this,
				this.activity,
				this,
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ),
				calendar.get( Calendar.DAY_OF_MONTH )
			) :
			new DatePickerDialog(
				this.activity,
				this,
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ),
				calendar.get( Calendar.DAY_OF_MONTH )
			);
	}

	/**
	 * Both variants use 24-hour mode, which matches the HH pattern used for the label.
	 */
	private TimePickerDialog createTimePickerDialog ()
	{
		return isLollipop () ?
			new CustomTimePickerDialog(
				this,
				this.activity,
				this,
				calendar.get( Calendar.HOUR_OF_DAY ),
				calendar.get( Calendar.MINUTE ),
				true
			) :
			new TimePickerDialog(
				this.activity,
				this,
				calendar.get( Calendar.HOUR_OF_DAY ),
				calendar.get( Calendar.MINUTE ),
				true
			);
	}

	final void showDatePicker()
	{
		if ( dateDialog == null )
		{
			dateDialog = createDatePickerDialog ();
		}
		else
		{
			// A reused dialog is reset to the calendar so it shows the last picked value rather
			// than whatever it held when it was dismissed or cancelled.
			dateDialog.updateDate(
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ),
				calendar.get( Calendar.DAY_OF_MONTH )
			);
		}

		dateDialog.show();
	}

	final void showTimePicker()
	{
		if ( timeDialog == null )
		{
			timeDialog = createTimePickerDialog ();
		}
		else
		{
			timeDialog.updateTime(
				calendar.get( Calendar.HOUR_OF_DAY ),
				calendar.get( Calendar.MINUTE )
			);
		}

		timeDialog.show();
	}

	final void bindButtons ()
	{
		dateButton.setOnClickListener( new DatePickerClickListener( this ) );

		timeButton.setOnClickListener( new TimePickerClickListener( this ) );
	}

	private void updateLabel()
	{
		// Built on each call with Locale.US so the digits do not depend on the device locale; the
		// label shows day/month/two-digit year and 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yy HH:mm", Locale.US );
		label.setText( sdf.format( calendar.getTime() ) );
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day)
	{
		// Only the date fields change, so a time picked earlier is kept; the month arrives
		// zero-based, as Calendar.MONTH expects.
		calendar.set( Calendar.YEAR, year );
		calendar.set( Calendar.MONTH, month );
		calendar.set( Calendar.DAY_OF_MONTH, day );
		updateLabel();
	}

	@Override
	public void onTimeSet (TimePicker timePicker, int hour, int minute)
	{
		calendar.set( Calendar.HOUR_OF_DAY, hour );
		calendar.set( Calendar.MINUTE, minute );
		updateLabel();
	}

	public void setTimeButton( ImageButton timeButton )
	{
		this.timeButton = timeButton;
	}

	public void setDateButton( ImageButton dateButton )
	{
		this.dateButton = dateButton;
	}

	public void setActivity( Activity activity )
	{
		this.activity = activity;
	}

	public void setLabel( EditText label )
	{
		this.label = label;
	}

	/**
	 * Returns the live calendar field itself; the tasks read its millis when they run.
	 */
	public Calendar getCalendar ()
	{
		return calendar;
	}

	public static DateRangeBuilder getBuilder()
	{
		return builder;
	}

	public boolean isLabelFilled ()
	{
		// Checks the label through AndroidUtils.isEmpty rather than the calendar, which always
		// holds a time.
		return !AndroidUtils.isEmpty( label );
	}
}
