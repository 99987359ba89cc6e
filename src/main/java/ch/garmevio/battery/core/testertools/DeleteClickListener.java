/*
 * Click handler that passes a tap on the delete button to the generator fragment's deleteData
 * check and task.
 */
package ch.garmevio.battery.core.testertools;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
	final BatteryUsageDataGeneratorFragment fragment;

	DeleteClickListener( BatteryUsageDataGeneratorFragment _fragment )
	{
		fragment = _fragment;
	}

	@Override
	public void onClick( View v )
	{
		fragment.deleteData();
	}
}
