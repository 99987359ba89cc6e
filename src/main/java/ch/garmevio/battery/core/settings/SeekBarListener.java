/*
 * Passes seek bar moves on the settings screen through as the ringer volume.
 */
package ch.garmevio.battery.core.settings;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final Settings settings;
	
	SeekBarListener(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress set by code is ignored, so updating the bar from outside never writes the
		// volume back.
		if(fromUser)
		{
			settings.setRingerVolume(progress);
		}		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{}
}
