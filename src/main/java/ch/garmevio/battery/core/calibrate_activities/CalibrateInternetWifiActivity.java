/*
 * Plugs the Wi-Fi test into WebCalibrateActivity, which calls back for three things: the title
 * shown for the test, the shared session returned by InternetWifiCalibrationFactory, and whether a
 * Wi-Fi connection is currently up.
 */
package ch.garmevio.battery.core.calibrate_activities;

import ch.garmevio.battery.core.calibrate.CalibrationTest;
import ch.garmevio.battery.core.calibrate.InternetWifiCalibrationFactory;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class CalibrateInternetWifiActivity extends WebCalibrateActivity
{

	@Override
	protected String getTestTitle()
	{
		return getString(R.string.calibration_internet_wifi);
	}

	@Override
	protected CalibrationTest getSession()
	{
		// Returns the factory's instance for this context, so every screen of this test works on
		// the same session.
		return InternetWifiCalibrationFactory.getInstance(this);
	}

	@Override
	protected boolean isConnected()
	{
		// Return true if we are already bound to Wifi network
		return AndroidUtils.isWifiConnected();
	}

}
