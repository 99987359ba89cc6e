/*
 * Flips the activity's voltage flag on each click and passes it, with mode 1, to updateMode, which
 * adds or removes the voltage chart.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;
import android.widget.ImageButton;

class VoltageModeClickListener implements View.OnClickListener {
	private final BatteryGraphActivity activity;

	VoltageModeClickListener(BatteryGraphActivity graphActivity) {
		activity = graphActivity;
	}

	@Override
	public void onClick(View view) {
		activity.voltageModeOn = !activity.voltageModeOn;
		activity.updateMode((ImageButton) view, 1, activity.voltageModeOn);
	}
}
