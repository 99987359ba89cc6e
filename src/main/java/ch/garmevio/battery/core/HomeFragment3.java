/*
 * Third home page. It shows VoIP talk time over WiFi and mobile, plus times for video chat, taking
 * photos, recording video, online radio over WiFi and mobile, and voice recording. Row visibility
 * and labels are decided once, in onCreateView. Devices with telephony get VoIP labels, and others
 * lose the whole VoIP row. Without a network, the mobile VoIP and mobile radio entries are hidden.
 * onBatteryChanged then writes every value through formatDuration, hidden ones included.
 */
package ch.garmevio.battery.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.estimate.TimeEstimator;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

/**
 * Activities and other
 */
public class HomeFragment3 extends HomeFragment {
	
	/**
	 * The whole row is hidden on devices without telephony, so its labels are only set when
	 * telephony is present.
	 */
	private TableRow voipTableRow;
	private TextView labelTalkTimeVoipWifi;
	private TextView labelTalkTimeVoipMobile;
	private TextView talkTimeVoipWifi;
	private TextView talkTimeVoipMobile;
	private TextView timeVideoChat;
	private TextView timeTakePhotos;
	private TextView timeRecordVideo;
	private TextView onlineRadioWifiLabel;
	private TextView onlineRadioMobileLabel;
	private TextView onlineRadioWifiTime;
	private TextView onlineRadioMobileTime;
	private TextView recordVoiceTime;
	
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.rootView = inflater.inflate(R.layout.home_fragment_3, container, false);

		// Find and bind views in code
		bindViews(rootView);

		if(AndroidUtils.hasTelephony()) {
			// Builds labels such as "VoIP <talk time> WiFi" from the localised talk-time and
			// mobile strings.
			String prefix = "VoIP " + getString(R.string.talktime) + " ";
			
			labelTalkTimeVoipWifi.setText(prefix + "WiFi");
			labelTalkTimeVoipMobile.setText(prefix + getString(R.string.mobile));
		}
		else {
			voipTableRow.setVisibility(View.GONE);
		}

		onlineRadioWifiLabel.setText(getString(R.string.online_radio) + " WiFi");
		onlineRadioMobileLabel.setText(getString(R.string.online_radio) + " " + getString(R.string.mobile));
		
		// Network availability is checked only here, unlike the first page, which rechecks it on
		// every update. A later network change shows only after the view is created again.
		if(!AndroidUtils.isNetworkAvailable()) {
			// Hide mobile rows
			labelTalkTimeVoipMobile.setVisibility(View.GONE);  // Label
			talkTimeVoipMobile.setVisibility(View.GONE);
			
			onlineRadioMobileLabel.setVisibility(View.GONE);
			onlineRadioMobileTime.setVisibility(View.GONE);
		}
		
		return rootView;
	}

	// Methods -----------------------------------------------------

	private void bindViews(View rootView) {
		voipTableRow = (TableRow) rootView.findViewById(R.id.mVoipTableRow);
		labelTalkTimeVoipWifi = (TextView) rootView.findViewById(R.id.mLabelTalkTimeVoipWifi);
		labelTalkTimeVoipMobile = (TextView) rootView.findViewById(R.id.mLabelTalkTimeVoipMobile);
		talkTimeVoipWifi = (TextView) rootView.findViewById(R.id.mTalkTimeVoipWifi);
		talkTimeVoipMobile = (TextView) rootView.findViewById(R.id.mTalkTimeVoipMobile);
		timeVideoChat = (TextView) rootView.findViewById(R.id.mTimeVideoChat);
		timeTakePhotos = (TextView) rootView.findViewById(R.id.mTimeTakePhotos);
		timeRecordVideo = (TextView) rootView.findViewById(R.id.mTimeRecordVideo);
		onlineRadioWifiLabel = (TextView) rootView.findViewById(R.id.mOnlineRadioWifiLabel);
		onlineRadioMobileLabel = (TextView) rootView.findViewById(R.id.mOnlineRadioMobileLabel);
		onlineRadioWifiTime = (TextView) rootView.findViewById(R.id.mOnlineRadioWifiTime);
		onlineRadioMobileTime = (TextView) rootView.findViewById(R.id.mOnlineRadioMobileTime);
		recordVoiceTime = (TextView) rootView.findViewById(R.id.mRecordVoiceTime);
	}
	
	/**
	 * Fills every value on each update, including rows hidden earlier, so the texts are always
	 * current.
	 */
	@Override
	public void onBatteryChanged(BatteryStatus status) {
		Activity context = getActivity();

		// Calculate
		talkTimeVoipWifi.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_VOIP_WIFI, status)));
		talkTimeVoipMobile.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_VOIP_MOBILE, status)));
		timeVideoChat.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_VIDEOCALL, status)));
		timeTakePhotos.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_TAKEPHOTOS, status)));
		timeRecordVideo.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_RECORDVIDEO, status)));

		onlineRadioWifiTime.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_RADIO, status)));
		onlineRadioMobileTime.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_RADIO_MOBILE, status)));
		recordVoiceTime.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_RECORD_VOICE, status)));
	}
	
}
