/*
 * Flips the activity's charge flag on each click and passes it, with mode 0, to updateMode, which
 * adds or removes the charge chart.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;
import android.widget.ImageButton;

class ChargeModeClickListener implements View.OnClickListener {

	private final BatteryGraphActivity activity;

	ChargeModeClickListener(BatteryGraphActivity graphActivity) {
		activity = graphActivity;
	}

	@Override
	public void onClick(View view) {
		activity.chargeModeOn = !activity.chargeModeOn;
		activity.updateMode((ImageButton) view, 0, activity.chargeModeOn);
	}
}
