/*
 * Posted with a delay by setUnitButtonVisible; when it runs, it starts the fade-out only if the
 * temperature unit button is still visible.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;

class HideUnitButtonRunnable implements Runnable {

	final BatteryGraphActivity activity;

	HideUnitButtonRunnable( BatteryGraphActivity batterygraphactivity ) {
		activity = batterygraphactivity;
	}

	@Override
	public void run() {
		if( activity.temperatureUnitButton.getVisibility() == View.VISIBLE )
			activity.fadeOutButton( activity.temperatureUnitButton );
	}
}
