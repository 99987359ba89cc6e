/*
 * Quick battery details: health, technology, temperature, voltage and time since last charge. Each
 * battery update is kept in batteryInfo and fills all five fields. toggleTemperatureUnit and
 * updateTimeSinceCharge later reuse that stored status without a new update. While the fragment is
 * resumed, it runs a RefreshThread, started in onResume and flagged to stop in onPause. The
 * temperature text is underlined and given a touch listener.
 */
package ch.garmevio.battery.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.util.BatteryText;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

/**
 * Quick battery info
 */
public class HomeFragment4 extends HomeFragment {
	
	private TextView batteryHealth;
	private TextView technology;
	private TextView temperature;
	private TextView voltage;
	private TextView timeSinceLastCharge;
	
	private View.OnTouchListener touchListener = new Fragment4TouchListener(this);
	
	private View rootView;
	
	private RefreshThread refreshThread;
	
	/**
	 * Null until the first battery update. toggleTemperatureUnit and updateTimeSinceCharge pass it
	 * on unchecked.
	 */
	private BatteryStatus batteryInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.rootView = inflater.inflate(R.layout.home_fragment_4, container, false);

		// Find and bind views in code
		bindViews(rootView);

		return rootView;
	}

	// Methods -----------------------------------------------------

	private void bindViews(View rootView) {
		batteryHealth = (TextView) rootView.findViewById(R.id.mBatteryHealth);
		technology = (TextView) rootView.findViewById(R.id.mTechnology);
		temperature = (TextView) rootView.findViewById(R.id.mTemperature);
		voltage = (TextView) rootView.findViewById(R.id.mVoltage);
		timeSinceLastCharge = (TextView) rootView.findViewById(R.id.mTimeSinceLastCharge);
	}
	
	@Override
	public void onBatteryChanged(BatteryStatus status) {
		// Store last update for later use
		this.batteryInfo = status;
		Activity context = getActivity();
		
		batteryHealth.setText(BatteryText.format(context, InfoUnitAdditional.TYPE_HEALTH, status));
		technology.setText(BatteryText.format(context, InfoUnitAdditional.TYPE_TECHNOLOGY, status));
		showTemperature(context, batteryInfo);
		voltage.setText(BatteryText.formatByType(context, InfoUnitAdditional.TYPE_VOLTAGE, status, false));
		updateTimeSinceCharge();
	}
	
	/**
	 * Runs both on battery updates and on unit toggles. The underline is reapplied each time
	 * because setText replaces the spanned text.
	 */
	private void showTemperature(Context context, BatteryStatus status) {
		temperature.setText(BatteryText.formatByType(context, InfoUnitAdditional.TYPE_TEMPERATURE, status, false));
		underlineTemperature();
	}

	private void underlineTemperature() {
		// Padding of 5 dp above and below enlarges the touch area of the underlined temperature.
		temperature.setOnTouchListener(touchListener);
		SpannableString spannable = new SpannableString(temperature.getText());
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		temperature.setText(spannable);
        
        int p = (int)AndroidUtils.dpToPx(5.0f);
        temperature.setPadding(0, p, 0, p);
	}

	final void toggleTemperatureUnit() {
		// Any stored unit other than 0 becomes 0, and 0 becomes 1. So 0→1, 1→0 and 2→0.
		int unit = (Settings.getTemperatureUnit(getActivity()) == 0 ? 1 : 0);
		Settings.setTemperatureUnit(getActivity(), unit);
		showTemperature(getActivity(), batteryInfo);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopRefresh();
	}
	
	private void startRefresh() {
		// Flags any earlier thread before replacing it, so a repeated onResume does not leave an
		// unflagged thread behind.
		if(refreshThread != null) {
			refreshThread.stopRequested = true;
		}
		
		refreshThread = new RefreshThread(this);
		refreshThread.start();
	}
	
	private void stopRefresh() {
		// Only sets the flag and drops the reference. It does not wait for the thread to finish.
		if(refreshThread != null) {
			refreshThread.stopRequested = true;
		}
		
		refreshThread = null;
	}

	/**
	 * Uses the application instance rather than the activity, so it does not depend on the
	 * fragment being attached.
	 */
	final void updateTimeSinceCharge() {
		// Message about time since last charge can be updated separatelly
		String result = BatteryText.format(BaseApplication.getInstance(), 
				InfoUnitAdditional.TYPE_TIME_SINCE_LAST_CHARGE, batteryInfo);
		
		// Results shorter than 4 characters get two trailing spaces, so "5m" becomes "5m  ". A
		// null result is passed to setText as it is.
		if(result != null && result.length() < 4) {
			// Pad short strings so the UI elements stay aligned
			result += "  ";
		}
		
		timeSinceLastCharge.setText(result);
	}
	
}
