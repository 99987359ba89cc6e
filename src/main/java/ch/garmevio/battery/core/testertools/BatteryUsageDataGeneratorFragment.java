/*
 * Screen for filling the usage database with simulated battery data, or deleting it, between two
 * picked moments. onCreateView inflates the layout, caches its widgets, builds a start and an end
 * DateRangeFragment over the date/time buttons and labels, then wires the listeners. Button clicks
 * reach generateData or deleteData, which require both range labels to be filled and then run
 * GenerateDataTask or DeleteDataTask. Those tasks read startRange, endRange and usageDatabase
 * directly from this object's package-visible fields. Input problems are reported through one
 * toast that is reused for every warning.
 */
package ch.garmevio.battery.core.testertools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class BatteryUsageDataGeneratorFragment extends Fragment
{
	/**
	 * Package-visible so the background tasks can read each range's Calendar when they run.
	 */
	DateRangeFragment startRange;
	DateRangeFragment endRange;

	private Button generateButton;
	private Button deleteButton;

	private CheckBox manualStepCheckBox;
	View manualInputView;
	TextView autoHintView;
	private EditText stepInputField;

	/**
	 * One listener instance, which bindListeners also calls directly to set the initial
	 * visibility.
	 */
	private CompoundButton.OnCheckedChangeListener stepCheckListener = new ManualStepListener( this );

	UsageDatabase usageDatabase;
	private Toast toast;

	@SuppressLint( "ShowToast" )
	public BatteryUsageDataGeneratorFragment()
	{
		// Obtained in the constructor from the application context, so it exists before any view
		// is created.
		usageDatabase = UsageDatabase.getInstance( BaseApplication.getInstance() );
		// Created once with no text; every warning on this screen reuses it through
		// AndroidUtils.showToastAtPosition with a new message.
		toast = Toast.makeText( BaseApplication.getInstance(), null, Toast.LENGTH_LONG );
	}

	private void bindViews( View v )
	{
		generateButton = (Button)v.findViewById( R.id.mGenerateBatteryGraphDataButton );
		deleteButton = (Button)v.findViewById( R.id.mDeleteBatteryGraphDataButton );

		manualStepCheckBox = (CheckBox)v.findViewById( R.id.mGenerationStepManually );
		manualInputView = v.findViewById( R.id.mGenerationStepManualInput );
		autoHintView = (TextView)v.findViewById( R.id.mGenerationStepAutoHint );
		stepInputField = (EditText)v.findViewById( R.id.mGenerationStepInputField );
	}

	private void bindListeners()
	{
		generateButton.setOnClickListener( new GenerateClickListener( this ) );

		deleteButton.setOnClickListener( new DeleteClickListener( this ) );

		manualStepCheckBox.setOnCheckedChangeListener( stepCheckListener );

		// The change listener fires only on later changes, so it is called once by hand to match
		// the manual-input and auto-hint visibility to the checkbox's current state.
		stepCheckListener.onCheckedChanged( manualStepCheckBox, manualStepCheckBox.isChecked() );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.battery_usage_data_generator_fragment, container, false );

		// Must run before bindListeners, which dereferences these fields, and before the listener
		// call that reads manualInputView and autoHintView.
		bindViews( v );

		// Both ranges come from the same shared static builder; every setter is called again for
		// each range so no value from the start range carries into the end range.
		startRange = DateRangeFragment.getBuilder()
			.setActivity( getActivity() )
			.setTimeButton( (ImageButton)v.findViewById( R.id.mStartDateTimePickerButton ) )
			.setDateButton( (ImageButton)v.findViewById( R.id.mStartDateDatePickerButton ) )
			.setLabel( (EditText)v.findViewById( R.id.mStartDateLabel ) )
			.build();

		endRange = DateRangeFragment.getBuilder()
			.setActivity( getActivity() )
			.setTimeButton( (ImageButton)v.findViewById( R.id.mEndDateTimePickerButton ) )
			.setDateButton( (ImageButton)v.findViewById( R.id.mEndDateDatePickerButton ) )
			.setLabel( (EditText)v.findViewById( R.id.mEndDateLabel ) )
			.build();

		bindListeners();

		return v;
	}

	private boolean hasStepInput()
	{
		return !stepInputField.getText().toString().isEmpty();
	}

	private long getStepDurationMillis()
	{
		// The field holds minutes: 15 gives 15 * 60 * 1000 = 900000 ms. hasStepInput checks only
		// that the text is non-empty, and Long.valueOf throws NumberFormatException for text that
		// is not a whole number.
		return Long.valueOf( stepInputField.getText().toString() ) * 60 * 1000L;
	}

	public void generateData ()
	{
		if ( startRange.isLabelFilled () && endRange.isLabelFilled() )
		{
			if ( manualStepCheckBox.isChecked() )
			{
				if ( hasStepInput() )
				{
					new GenerateDataTask( this ).execute( getStepDurationMillis() );
				}
				else
				{
					AndroidUtils.showToastAtPosition(
						toast,
						getString( R.string.no_generation_step_selected ),
						Gravity.CENTER,
						0,
						0
					);
				}
			}
			else
			{
				// -1 is handed to the task as the step when the manual box is unchecked, and the
				// task passes it unchanged to UsageSimulator.generate.
				new GenerateDataTask( this ).execute( -1L );
			}
		}
		else
		{
			AndroidUtils.showToastAtPosition(
				toast,
				getString( R.string.no_date_range_selected ),
				Gravity.CENTER,
				0,
				0
			);
		}
	}

	public void deleteData ()
	{
		// Deletion needs only the two dates; the step settings play no part.
		if ( startRange.isLabelFilled () && endRange.isLabelFilled() )
		{
			new DeleteDataTask( this ).execute();
		}
		else
		{
			AndroidUtils.showToastAtPosition(
				toast,
				getString( R.string.no_date_range_selected ),
				Gravity.CENTER,
				0,
				0
			);
		}
	}
}
