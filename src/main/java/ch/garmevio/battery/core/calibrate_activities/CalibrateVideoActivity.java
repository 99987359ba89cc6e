/*
 * Plays a bundled video as the workload of the video calibration. createContentView builds a
 * full-size VideoView inside a FrameLayout, hands it to the shared VideoCalibrationTest session
 * and points it at the raw resource calibrate_video in the app package. Each screen-mode change
 * from the base class then restarts playback. Ticks are ignored, no partial wake lock is requested
 * and touch stays enabled.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import ch.garmevio.battery.core.calibrate.CalibrationTest;
import ch.garmevio.battery.core.calibrate.VideoCalibrationTest;

import che.smalltech.battery.free.R;

public class CalibrateVideoActivity extends BaseCalibrateActivity
{

	private VideoView			videoView;
	private FrameLayout			container;

	@Override
	protected String getTestTitle()
	{
		return this.getString(R.string.calibration_video);
	}

	@Override
	protected CalibrationTest getSession()
	{
		return VideoCalibrationTest.getInstance(this);
	}

	@Override
	protected void setScreenMode(int screenMode)
	{
		super.setScreenMode(screenMode);
		// Runs after the base class has applied the new mode, and relies on createContentView
		// having already set videoView.
		videoView.start();
	}

	@Override
	protected View createContentView()
	{
		container = new FrameLayout(this);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		videoView = new VideoView(this);
		videoView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				Gravity.CENTER));

		((VideoCalibrationTest) this.getSession()).setVideoView(videoView);
		Uri video = Uri.parse("android.resource://" + this.getPackageName() + "/" + "raw/" + "calibrate_video");
		videoView.setVideoURI(video);
		videoView.setOnPreparedListener(new LoopingPreparedListener(this));

		container.addView(videoView);
		return container;
	}

	@Override
	protected void onTick()
	{
		// Don't care about it
	}

	@Override
	protected boolean usesPartialWakeLock()
	{
		return false;
	}

	@Override
	protected boolean isTouchEnabled()
	{
		return true;
	}

}
