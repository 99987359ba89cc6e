/*
 * First home page. It shows a battery gauge, the device name and estimated times for everyday
 * uses. onCreateView binds the views and applies the current colour scheme. It also registers a
 * local receiver for "color_scheme_changed", which onDestroyView unregisters. Each battery update
 * then reaches onBatteryChanged, which asks TimeEstimator for every row. It shows or hides rows
 * again on each update, based on telephony and network availability. bindTimeValue builds the
 * styled text of the two headline rows, current usage and standby.
 */
package ch.garmevio.battery.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.estimate.TimeEstimator;
import ch.garmevio.battery.core.util.ChargerState;
import ch.garmevio.battery.core.util.NetworkName;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.common.device.BuildInfo;
import ch.garmevio.common.device.Debug;
import ch.garmevio.common.heavy.BatteryView;

import che.smalltech.battery.free.R;

import java.util.Locale;

public class HomeFragment1 extends HomeFragment {
	
	TextView phoneInfo;
	TextView timeCurrentUsage;
	TextView timeStandby;
	private TextView timeMusic;
	private TextView timeVideo;
	private TextView timeInternetWifi;
	private TextView timeInternetMobile;
	private TextView talkTime;
	private TextView networkTalkTime;
	private TextView talkTimeVoip;
	private TextView talkTimeVoipWifi;
	private TextView talkTimeVoipMobile;
	private ImageView talkTimeImage;
	
	private BatteryView batteryView;
	
	/**
	 * Each handler is built with a reference to this fragment.
	 */
	private View.OnClickListener clickListener = new FragmentClickListener(this);
	private FragmentWarningHandler warningHandler = new FragmentWarningHandler(this);
	private BroadcastReceiver colorSchemeReceiver = new FragmentUpdateReceiver(this);
	
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the base class's duration-format flags that every formatDuration call here depends
		// on.
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.rootView = inflater.inflate(R.layout.home_fragment_1, container, false);

		// Find and bind views in code
		bindViews(rootView);

		// The views must be bound first, because batteryView and the text fields are null until
		// bindViews runs.
		batteryView.setBubbles(true);
		applyColorScheme();

		// Register to updates in color scheme
		LocalBroadcastManager.getInstance(BaseApplication.getInstance())
			.registerReceiver(colorSchemeReceiver, new IntentFilter("color_scheme_changed"));
		
		String manufacturer = BuildInfo.getManufacturer();
		String model;
		// For Amazon devices, the shown model is the product name followed by the model in
		// parentheses.
		if("amazon".equalsIgnoreCase(manufacturer)) {
			model = Build.PRODUCT + " (" + BuildInfo.getModel() + ")";
		}
		else {
			model = BuildInfo.getModel();
		}
		// Nulls become empty strings here, after the Amazon concatenation, so every later length
		// and substring call has a string to work on.
		if(manufacturer == null) manufacturer = "";
		if(model == null) model = "";
		
		// Drops a leading manufacturer name from the model when a space or underscore follows it.
		// For example, "acme" and "acme_X1" give "X1". The +2 length check guarantees that charAt
		// is in range and that something follows the separator.
		if(model.length() >= manufacturer.length() + 2 
				&& manufacturer.equalsIgnoreCase(model.substring(0, manufacturer.length()))) {
			char c = model.charAt(manufacturer.length());
			if(c == ' ' || c == '_') model = model.substring(manufacturer.length() + 1);
		}
		
		// Capitalising with Locale.US keeps the result independent of the device language.
		if(manufacturer.length() > 0) 
			manufacturer = manufacturer.substring(0, 1).toUpperCase(Locale.US) + manufacturer.substring(1);
		
		if(model.length() > 0) 
			model = model.substring(0, 1).toUpperCase(Locale.US) + model.substring(1);
		
		// Fix some places
		if(manufacturer.equalsIgnoreCase("asus") && model.equals("K00C")) {
			model = "Transformer Pad TF701T";
		}
		
		phoneInfo.setText(manufacturer + " " + model);

		// Debug buttons
		rootView.findViewById(R.id.mTemp_FillBattery).setOnClickListener(clickListener);
		rootView.findViewById(R.id.mTemp_Calibrate).setOnClickListener(clickListener);
		rootView.findViewById(R.id.mTemp_DataSources).setOnClickListener(clickListener);
		
		// The developer tools area is always hidden, whatever the build type.
		rootView.findViewById(R.id.mTemp_DevTools).setVisibility(View.GONE);
		
		// Posts message 0 to warningHandler after 5.5 s, only for simulated charger state or debug
		// builds.
		if(ChargerState.isSimulated() || Debug.isDebugBuild()) {
			// Show warning message after a delay
			warningHandler.sendEmptyMessageDelayed(0, 5500L);
			Debug.showDebugNotice(getActivity());
		}
		
		if(AndroidUtils.isSmallScreen() && AndroidUtils.isPortrait() 
				&& BaseApplication.getInstance().isFreeVersion()) {
			// Hide standby on small portrait screens in the free version
			timeStandby.setVisibility(View.GONE);
		}

		// Appends " (VoIP)" to the localised talk-time label.
		talkTimeVoip.setText(getString(R.string.talktime) + " (VoIP)");
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(colorSchemeReceiver);
	}

	// Methods -----------------------------------------------------

	private void bindViews(View rootView) {
		batteryView = (BatteryView) rootView.findViewById(R.id.mBatteryView);
		phoneInfo = (TextView) rootView.findViewById(R.id.mPhoneInfo);
		timeCurrentUsage = (TextView) rootView.findViewById(R.id.mTimeCurrentUsage);
		timeStandby = (TextView) rootView.findViewById(R.id.mTimeStandby);
		timeMusic = (TextView) rootView.findViewById(R.id.mTimeMusic);
		timeVideo = (TextView) rootView.findViewById(R.id.mTimeVideo);
		timeInternetWifi = (TextView) rootView.findViewById(R.id.mTimeInternetWiFi);
		timeInternetMobile = (TextView) rootView.findViewById(R.id.mTimeInternetMobile);
		talkTime = (TextView) rootView.findViewById(R.id.mTalkTime);
		networkTalkTime = (TextView) rootView.findViewById(R.id.mNetworkTalkTime);
		talkTimeVoip = (TextView) rootView.findViewById(R.id.mTalkTimeVoip);
		talkTimeVoipWifi = (TextView) rootView.findViewById(R.id.mTalkTimeVoipWifi);
		talkTimeVoipMobile = (TextView) rootView.findViewById(R.id.mTalkTimeVoipMobile);
		talkTimeImage = (ImageView) rootView.findViewById(R.id.mTalkTimeImage);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onBatteryChanged(BatteryStatus status) {
		Activity context = getActivity();
		boolean hasTelephony = AndroidUtils.hasTelephony();
		boolean hasInternet = AndroidUtils.isNetworkAvailable();

		// Icon and charge bar widths
		batteryView.setValue(status.getFraction());
		batteryView.setDevicePlugged(status.getPowerSource());
		batteryView.setBatteryStatus(status.getStatus());
		
		// Fix the parent height at its current value
		View parent = (View)phoneInfo.getParent();
		int h = parent.getHeight();
		if(h > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, h);
			parent.setLayoutParams(params);
		}
		
		// Only the current-usage row gets the enlarged time font. Standby keeps the normal size.
		bindTimeValue(timeCurrentUsage, InfoUnitEstimation.TYPE_ESTIMATION_CURRENT_USAGE, 
				context, status, true);
		bindTimeValue(timeStandby, InfoUnitEstimation.TYPE_ESTIMATION_STANDBY, 
				context, status, false);
		
		// Calculate
		timeMusic.setText(formatDurationAlt(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC, status)));
		timeVideo.setText(formatDurationAlt(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_VIDEO, status)));
		
		timeInternetWifi.setText("WiFi: " + formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET, status)));
		
		// Shown again when the network is back, like the VoIP mobile row below.
		if(hasInternet) {
			timeInternetMobile.setVisibility(View.VISIBLE);
			timeInternetMobile.setText(getString(R.string.mobile) + ": " + formatDuration(TimeEstimator.estimateTime(
					context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE, status)));
		}
		else {
			// Offline
			timeInternetMobile.setVisibility(View.GONE);
		}
		
		// A telephony device shows the network talk time. Any other device shows the VoIP talk
		// time for WiFi and mobile instead.
		if(hasTelephony) {
			// Telephony-enabled device: show talk time for network
			talkTime.setVisibility(View.VISIBLE);
			
			networkTalkTime.setVisibility(View.VISIBLE);
			talkTimeVoip.setVisibility(View.GONE);
			talkTimeVoipWifi.setVisibility(View.GONE);
			talkTimeVoipMobile.setVisibility(View.GONE);
			
			networkTalkTime.setText(NetworkName.networkName() + ": " + formatDuration(TimeEstimator.estimateForNetwork(status)));
			talkTimeImage.setImageResource(R.drawable.mode_talk);
		}
		else {
			// Non-telephony device
			talkTime.setVisibility(View.GONE);
			
			// Show VoIP talk time
			networkTalkTime.setVisibility(View.GONE);
			talkTimeVoip.setVisibility(View.VISIBLE);
			talkTimeVoipWifi.setVisibility(View.VISIBLE);
			talkTimeVoipMobile.setVisibility(View.VISIBLE);

			// Show both options
			talkTimeVoipWifi.setText("WiFi: " + formatDuration(TimeEstimator.estimateTime(context, 
					InfoUnitEstimation.TYPE_ESTIMATION_VOIP_WIFI, status)));
			talkTimeVoipMobile.setText(getString(R.string.mobile) + ": " + formatDuration(TimeEstimator.estimateTime(context, 
					InfoUnitEstimation.TYPE_ESTIMATION_VOIP_MOBILE, status)));
			
			// The mobile VoIP row was just made visible and filled, so it is hidden again here
			// when there is no network.
			if(!hasInternet) {
				// Nothing but Wifi
				talkTimeVoipMobile.setVisibility(View.GONE);
			}
			
			talkTimeImage.setImageResource(R.drawable.mode_voip);
		}
	}

	/**
	 * Builds "label value" text and colours the value, makes it bold and, when largeFont is true,
	 * enlarges it. For current usage under one minute (60000 ms), the value is "fully discharged"
	 * when the power source is 0 or "fully charged" otherwise. It is tinted with a pastel form of
	 * the scheme colour for the current charge fraction. In every other case the value is the
	 * hours-and-minutes duration wrapped by formatTimeLeft, in white.
	 */
	private void bindTimeValue(TextView textView, int unitId, Context context, 
			BatteryStatus status, boolean largeFont) {
		String labelStr = InfoUnitEstimation.getLabel(unitId, context, status);
		long estimatedTime = TimeEstimator.estimateTime(context, unitId, status);

		int color;
		String timeStr;
		String labelStrFull;
		if(unitId == InfoUnitEstimation.TYPE_ESTIMATION_CURRENT_USAGE && estimatedTime < 60000L) {
			timeStr = context.getResources()
					.getString(status.getPowerSource() == 0 
							? R.string.fully_discharged : R.string.fully_charged);
			labelStrFull = timeStr;
			color = SchemeHolder.getColorScheme().getColor(status.getFraction());
			color = toPastel(color);
		}
		else {
			timeStr = AndroidUtils.formatDurationHoursMinutes(estimatedTime);
			labelStrFull = AndroidUtils.formatTimeLeft(timeStr);
			color = Color.WHITE;				
		}
		
		// Highlight the time value
		ForegroundColorSpan textColor = new ForegroundColorSpan(color);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(
				context.getResources().getDimensionPixelSize(R.dimen.HomeTextValue_TextSize));
		
		String wholeStr = labelStr + " " + labelStrFull;
		SpannableString spannable = new SpannableString(wholeStr);
		// Requires labelStrFull to contain timeStr. The search runs over the whole string, so the
		// first occurrence is styled, even one inside the label.
		int i = wholeStr.indexOf(timeStr);
		
		spannable.setSpan(textColor, i, i + timeStr.length(), 0);
		spannable.setSpan(boldSpan, i, i + timeStr.length(), 0);
		
		if(largeFont) {
			spannable.setSpan(textSize, i, i + timeStr.length(), 0);
		}
		
		textView.setText(spannable);
	}

	/**
	 * Keeps the hue, sets brightness to full and halves saturation. Pure red (hue 0, saturation 1,
	 * value 1) becomes saturation 0.5, value 1, which is about (255, 128, 128).
	 */
	private int toPastel(int color) {
		// Takes a color and transforms it to pastel
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = 1.0f;
		hsv[1] = hsv[1] / 2;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Can be called before the view exists, hence the null check.
	 */
	public void onTouch(MotionEvent e) {
		// Reset animation on touches
		if(batteryView != null) 
			batteryView.resetAnimationTime();
	}
	
	/**
	 * Stops the gauge animation before the fragment is torn down.
	 */
	@Override
	public void onDestroy() {
		// Ensure animations are stopped
		if(batteryView != null) 
			batteryView.stopAnimation();
		
		super.onDestroy();
	}
	
	/**
	 * Requires batteryView to be bound. onCreateView calls it right after bindViews.
	 */
	final void applyColorScheme() {
		batteryView.setColorScheme(SchemeHolder.getColorScheme());
	}
	
}
