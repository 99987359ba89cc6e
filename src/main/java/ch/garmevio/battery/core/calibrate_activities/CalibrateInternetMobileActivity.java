/*
 * Plugs the mobile-data test into WebCalibrateActivity, which calls back for three things: the
 * title shown for the test, the shared session returned by InternetMobileCalibrationFactory, and
 * whether a mobile data connection is currently up.
 */
package ch.garmevio.battery.core.calibrate_activities;

import ch.garmevio.battery.core.calibrate.CalibrationTest;
import ch.garmevio.battery.core.calibrate.InternetMobileCalibrationFactory;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class CalibrateInternetMobileActivity extends WebCalibrateActivity
{
	@Override
	protected String getTestTitle()
	{
		return getString(R.string.calibration_internet_mobile);
	}

	@Override
	protected CalibrationTest getSession()
	{
		// Returns the factory's instance for this context, so every screen of this test works on
		// the same session.
		return InternetMobileCalibrationFactory.getInstance(this);
	}

	@Override
	protected boolean isConnected()
	{
		// Return true if we are already bound to Mobile network
		return AndroidUtils.isMobileConnected();
	}

}
