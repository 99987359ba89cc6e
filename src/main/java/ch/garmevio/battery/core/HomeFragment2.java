/*
 * Second home page. It shows AC and USB charge times and estimated times for 2D and 3D games,
 * reading, GPS navigation and an LED torch. onCreateView binds the views, sets the charge labels
 * and, unless the store forbids links, turns the flash light text into an underlined touch target.
 * onBatteryChanged refills each value from TimeEstimator through formatDuration on every update,
 * without changing any visibility. openFlashLightApp launches one of two flash light apps, or
 * opens a store page when neither can be started.
 */
package ch.garmevio.battery.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.estimate.TimeEstimator;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.common.store.StoreLauncher;

import che.smalltech.battery.free.R;

public class HomeFragment2 extends HomeFragment {

	private TextView labelTimeToChargeAc;
	private TextView labelTimeToChargeUsb;
	private TextView timeToChargeAc;
	private TextView timeToChargeUsb;
	private TextView timeGames2d;
	private TextView timeGames3d;
	private TextView timeReading;
	private TextView timeGpsNavigation;
	private TextView timeLedFlashLight;
	private TextView flashLightLink;
	
	private View.OnTouchListener flashLinkTouchListener;
	
	private View rootView;
	
	{
		// The instance initializer runs before the constructor body and hands this fragment to the
		// listener.
		flashLinkTouchListener = new Fragment2TouchListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.rootView = inflater.inflate(R.layout.home_fragment_2, container, false);

		// Find and bind views in code
		bindViews(rootView);

		// Flash light link managed separatelly
		styleFlashLink(!BaseApplication.getInstance().getStore().isNoLinksStore());
		
		// The labels are the localised charge-time string with " AC" or " USB" appended.
		labelTimeToChargeAc.setText(getString(R.string.chargetime) + " AC");
		labelTimeToChargeUsb.setText(getString(R.string.chargetime) + " USB");
		
		return rootView;
	}

	// Methods -----------------------------------------------------

	private void bindViews(View rootView) {
		labelTimeToChargeAc = (TextView) rootView.findViewById(R.id.mLabelTimeToCharge_AC);
		labelTimeToChargeUsb = (TextView) rootView.findViewById(R.id.mLabelTimeToCharge_USB);
		
		timeToChargeAc = (TextView) rootView.findViewById(R.id.mTimeToCharge_AC);
		timeToChargeUsb = (TextView) rootView.findViewById(R.id.mTimeToCharge_USB);
		timeGames2d = (TextView) rootView.findViewById(R.id.mTimeGames2D);
		timeGames3d = (TextView) rootView.findViewById(R.id.mTimeGames3D);
		timeReading = (TextView) rootView.findViewById(R.id.mTimeReading);
		timeGpsNavigation = (TextView) rootView.findViewById(R.id.mTimeGpsNavigation);
		timeLedFlashLight = (TextView) rootView.findViewById(R.id.mTimeLedFlashLight);
		flashLightLink = (TextView) rootView.findViewById(R.id.mFlashLightLink);
	}
	
	@Override
	public void onBatteryChanged(BatteryStatus status) {
		Activity context = getActivity();
		
		// Calculate
		timeToChargeAc.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_AC, status)));
		timeToChargeUsb.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB, status)));
		
		timeGames2d.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_GAMES_2D, status)));
		timeGames3d.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_GAMES_3D, status)));
		
		timeReading.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_READING, status)));
		timeGpsNavigation.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_GPSNAV, status)));
		
		timeLedFlashLight.setText(formatDuration(TimeEstimator.estimateTime(
				context, InfoUnitEstimation.TYPE_ESTIMATION_LED_TORCH, status)));
	}
	
	/**
	 * When showLink is false, the text keeps its layout look and gets no touch listener. When it
	 * is true, the whole text is underlined and given 5 dp of vertical padding. At a density of 2,
	 * dpToPx(5) gives 10 px, and the int cast truncates any fraction.
	 */
	private void styleFlashLink(boolean showLink) {
		if(showLink) {
			flashLightLink.setOnTouchListener(flashLinkTouchListener);
	
	        // Underline flash light text
	        SpannableString spannable = new SpannableString(flashLightLink.getText());
	        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
	        flashLightLink.setText(spannable);
	        
	        int p = (int)AndroidUtils.dpToPx(5.0f);
	        flashLightLink.setPadding(0, p, 0, p);
		}
	}

	/**
	 * Tries the pro package first, then the free one, and opens the store only if neither gives a
	 * launch intent that resolves to an activity. The resolveActivity check means startActivity is
	 * only called with an intent that some activity can handle.
	 */
	void openFlashLightApp(Context context) {
		// Try opening Pro first
		Intent appStartIntent = context.getPackageManager().getLaunchIntentForPackage("ch.garmevio.ledflashlight.pro");
        if (appStartIntent != null && appStartIntent.resolveActivity(context.getPackageManager()) != null) {
            // Start app
            context.startActivity(appStartIntent);
        }
        else {
			// Try opening Free
            appStartIntent = context.getPackageManager().getLaunchIntentForPackage("ch.garmevio.ledflashlight.free");
            if (appStartIntent != null && appStartIntent.resolveActivity(context.getPackageManager()) != null) {
                // Start app
                context.startActivity(appStartIntent);
            }
            else {
            	// Not installed, open Store
            	StoreLauncher.open(context, 
						StoreLauncher.getStoreUrl(2, 1));  
            }
        }
	}
	
}
