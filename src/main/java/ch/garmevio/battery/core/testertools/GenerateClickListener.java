/*
 * Click handler that passes a tap on the generate button to the fragment's generateData, which
 * checks the input before starting a task.
 */
package ch.garmevio.battery.core.testertools;

import android.view.View;

class GenerateClickListener implements View.OnClickListener
{
	final BatteryUsageDataGeneratorFragment fragment;

	GenerateClickListener( BatteryUsageDataGeneratorFragment _fragment )
	{
		fragment = _fragment;
	}

	@Override
	public void onClick( View v )
	{
		fragment.generateData();
	}
}
