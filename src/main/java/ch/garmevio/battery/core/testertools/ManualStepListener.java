/*
 * Shows the manual step input and hides the automatic-step hint when the box is checked, and does
 * the reverse when it is unchecked; the fragment's two views must be bound before this runs.
 */
package ch.garmevio.battery.core.testertools;

import android.view.View;
import android.widget.CompoundButton;

class ManualStepListener implements CompoundButton.OnCheckedChangeListener
{
	final BatteryUsageDataGeneratorFragment fragment;

	ManualStepListener( BatteryUsageDataGeneratorFragment _fragment )
	{
		fragment = _fragment;
	}

	@Override
	public void onCheckedChanged( CompoundButton button, boolean isChecked )
	{
		fragment.manualInputView.setVisibility( isChecked ? View.VISIBLE : View.GONE );
		fragment.autoHintView.setVisibility( isChecked ? View.GONE : View.VISIBLE );
	}
}
