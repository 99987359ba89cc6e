/*
 * Toggles the temperature chart as mode 2 through updateMode, then shows or hides the unit button
 * along with it; showing it schedules the delayed fade unless the unit was clicked.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;
import android.widget.ImageButton;

class TemperatureModeClickListener implements View.OnClickListener {

  final BatteryGraphActivity activity;

  TemperatureModeClickListener( BatteryGraphActivity batterygraphactivity ) {
    activity = batterygraphactivity;
  }

  @Override
  public void onClick( View view ) {
    activity.temperatureModeOn = !activity.temperatureModeOn;
    activity.updateMode( (ImageButton) view, 2, activity.temperatureModeOn );
    activity.setUnitButtonVisible( activity.temperatureModeOn );
  }
}
