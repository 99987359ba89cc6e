/*
 * Media player callback that turns on looping as soon as playback is prepared, so the video
 * repeats.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.media.MediaPlayer;

class LoopingPreparedListener implements MediaPlayer.OnPreparedListener
{
	final CalibrateVideoActivity activity;

	LoopingPreparedListener(CalibrateVideoActivity a)
	{
		activity = a;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.setLooping(true);
	}
};
