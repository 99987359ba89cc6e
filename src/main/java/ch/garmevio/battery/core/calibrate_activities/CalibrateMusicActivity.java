/*
 * Runs the music calibration screen on top of BaseCalibrateActivity. The content is a full-size
 * WaveformView, and on each tick the view is moved to the playback position read from the shared
 * MusicCalibrationTest session. The screen asks for a partial wake lock and turns touch input off.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.view.View;
import android.widget.LinearLayout;

import ch.garmevio.battery.core.calibrate.CalibrationTest;
import ch.garmevio.battery.core.calibrate.MusicCalibrationTest;
import ch.garmevio.battery.core.components.WaveformView;

import che.smalltech.battery.free.R;

public class CalibrateMusicActivity extends BaseCalibrateActivity
{
	/**
	 * Set only in createContentView and read in onTick, so the base class has to build the content
	 * view before the first tick arrives.
	 */
	private WaveformView	positionView;

	@Override
	protected String getTestTitle()
	{
		return this.getString(R.string.calibration_music);
	}

	@Override
	protected CalibrationTest getSession()
	{
		return MusicCalibrationTest.getInstance(this);
	}

	@Override
	protected View createContentView()
	{
		positionView = new WaveformView(this);
		positionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return positionView;
	}

	/**
	 * Called periodically by the base class; the waveform follows the session's playback position on
	 * each tick.
	 */
	@Override
	protected void onTick()
	{
		// Fetches the shared session again on each tick rather than keeping a reference, so the
		// view always follows the instance that getSession hands to the base class.
		MusicCalibrationTest session = MusicCalibrationTest.getInstance(this);
		float newPosition = session.getPlaybackPosition();
		positionView.setPosition(newPosition);
	}

	@Override
	protected boolean usesPartialWakeLock()
	{
		return true;
	}

	@Override
	protected boolean isTouchEnabled()
	{
		return false;
	}

}
