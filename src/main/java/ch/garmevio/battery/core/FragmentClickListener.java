/*
 * Handles clicks on HomeFragment1's buttons. The calibrate button opens CalibrationCenter. The
 * data-sources button builds a text report for four usage types and shows it in one message
 * dialog. The report has four sections: the device's own measured estimates, community averages
 * with user counts, estimates from BatteryCapacityEstimator, and the source EstimateProvider
 * reports as in use for each type. Every lookup runs again on each click, using the fragment's
 * activity as context.
 */
package ch.garmevio.battery.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.estimate.BatteryCapacityEstimator;
import ch.garmevio.battery.core.estimate.EstimateProvider;
import ch.garmevio.battery.core.estimate.MeasuredEstimate;
import ch.garmevio.battery.core.calibrate_activities.CalibrationCenter;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.upload.CommunityData;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

class FragmentClickListener implements View.OnClickListener {
	final HomeFragment1 fragment;
	
	FragmentClickListener(HomeFragment1 fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View source) {
		if(source.getId()==R.id.mTemp_FillBattery) {
			

		} else if(source.getId()==R.id.mTemp_Calibrate) {
			Intent intent=new Intent(fragment.getActivity(), CalibrationCenter.class);
			fragment.startActivity(intent);

		} else if(source.getId()==R.id.mTemp_DataSources) {
			String msg=new String();
			
			// 2: music, 3: video, 4: WiFi transfer, 5: mobile transfer
			long cMusic=MeasuredEstimate.getMeasuredEstimate(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_MUSIC);
			long cVideo=MeasuredEstimate.getMeasuredEstimate(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_VIDEO);
			long cWiFi=MeasuredEstimate.getMeasuredEstimate(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET);
			long cMob=MeasuredEstimate.getMeasuredEstimate(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE);
			
			// Community averages and their user counts, read through Settings.
			CommunityData cData=Settings.getCommunityData(fragment.getActivity());
			
			// Estimates from BatteryCapacityEstimator, listed below under "Abstract Phone".
			long aMusic=BatteryCapacityEstimator.estimateCapacity(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_MUSIC);
			long aVideo=BatteryCapacityEstimator.estimateCapacity(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_VIDEO);
			long aWiFi=BatteryCapacityEstimator.estimateCapacity(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET);
			long aMob=BatteryCapacityEstimator.estimateCapacity(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE);
			
			
			msg+="Own calibrations:\n";
			
			String sc; //str calibration
			
			// Only positive durations are formatted as hours and minutes; zero or a negative value
			// prints "-", so cMusic=0 gives "Internet Music full: -".
			sc=cMusic>0?AndroidUtils.formatDurationHm(cMusic):"-";
			msg+="Internet Music full: "+sc+"\n";
			
			sc=cVideo>0?AndroidUtils.formatDurationHm(cVideo):"-";
			msg+="Video full: "+sc+"\n";
			
			sc=cWiFi>0?AndroidUtils.formatDurationHm(cWiFi):"-";
			msg+="Internet WiFi full: "+sc+"\n";
			
			sc=cMob>0?AndroidUtils.formatDurationHm(cMob):"-";
			msg+="Internet Mob full: "+sc+"\n";
			
			
			
			msg+="\nCommunity Data:\n";
			sc=cData.music>0?AndroidUtils.formatDurationHm(cData.music):"-";
			// The user count is printed even when the duration shows "-".
			msg+="Music full: "+sc+" ("+cData.musicUsers+" users)\n";
			
			sc=cData.video>0?AndroidUtils.formatDurationHm(cData.video):"-";
			msg+="Video full: "+sc+" ("+cData.videoUsers+" users)\n";
			
			sc=cData.internetWifi>0?AndroidUtils.formatDurationHm(cData.internetWifi):"-";
			msg+="Internet WiFi full: "+sc+" ("+cData.internetWifiUsers+" users)\n";
			
			sc=cData.internetMobile>0?AndroidUtils.formatDurationHm(cData.internetMobile):"-";
			msg+="Internet Mobile full: "+sc+" ("+cData.internetMobileUsers+" users)\n";

			
			
			msg+="\nAbstract Phone:\n";
			sc=aMusic>0?AndroidUtils.formatDurationHm(aMusic):"-";
			msg+="Music full: "+sc+"\n";
			
			sc=aVideo>0?AndroidUtils.formatDurationHm(aVideo):"-";
			msg+="Video full: "+sc+"\n";
			
			sc=aWiFi>0?AndroidUtils.formatDurationHm(aWiFi):"-";
			msg+="Internet WiFi full: "+sc+"\n";
			
			sc=aMob>0?AndroidUtils.formatDurationHm(aMob):"-";
			msg+="Internet Mobile full: "+sc+"\n";

			
			
			// Names, for each usage type, which source EstimateProvider reports as in use.
			msg+="\nUSED DATA SOURCES:\n";
			String ds;
			
			ds=describeDataSource(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_MUSIC);
			msg+="Music: "+ds+"\n";
			
			ds=describeDataSource(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_VIDEO);
			msg+="Video: "+ds+"\n";
			
			ds=describeDataSource(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET);
			msg+="Internet WiFi: "+ds+"\n";
			
			ds=describeDataSource(fragment.getActivity(), InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE);
			msg+="Internet Mob: "+ds+"\n";
			
			AndroidUtils.showMessageDialog(fragment.getActivity(), msg);
		}
	}
	
	/**
	 * Maps EstimateProvider's source code to a label: 1, 2 and 3 give Calibrated, Community and
	 * AbstractPhone, and any other code leaves "--".
	 */
	private String describeDataSource(Context context, int statType) {
		int ds=EstimateProvider.getEstimateSource(context, statType);
		
		String result="--";
		
		switch(ds){
			case 1:
				result="Calibrated";
				break;
			case 2:
				result="Community";
				break;
			case 3:
				result="AbstractPhone";
				break;
		}
		
		return result;
	}
}
