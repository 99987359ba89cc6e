/*
 * Handles the end of the unit button fade started by fadeOutButton. When the animation ends it
 * makes the button invisible, unless unitButtonClicked has been set by a click on the unit button.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

class FadeOutAnimationListener implements Animation.AnimationListener {

	final BatteryGraphActivity activity;
	final ImageButton button;

	FadeOutAnimationListener( BatteryGraphActivity batterygraphactivity,
			ImageButton imagebutton ) {
		activity = batterygraphactivity;
		button = imagebutton;
	}

	@Override
	public void onAnimationEnd( Animation animation ) {
		if( !activity.unitButtonClicked )
			button.setVisibility( View.INVISIBLE );
	}

	@Override
	public void onAnimationRepeat( Animation animation ) {
	}

	@Override
	public void onAnimationStart( Animation animation ) {
	}
}
