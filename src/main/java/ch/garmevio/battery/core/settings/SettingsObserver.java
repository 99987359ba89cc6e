package ch.garmevio.battery.core.settings;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Refreshes the volume seek bar of the settings screen whenever the observed content changes.
 */
public class SettingsObserver extends ContentObserver
{
	final Settings settings;

	public SettingsObserver(Settings settings, Handler handler)
	{
		super(handler);
		this.settings = settings;
	}

	@Override
	public boolean deliverSelfNotifications()
	{
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange)
	{
		// Runs on the handler's thread, then re-reads the volume into the bar.
		super.onChange(selfChange);
    	settings.updateVolumeSeekBar();
		}
}
