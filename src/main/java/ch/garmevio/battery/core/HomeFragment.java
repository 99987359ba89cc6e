/*
 * Base class for the home pages. On view creation it records two screen traits, and the two
 * duration formatters read them to choose between a full and a compact duration text. While the
 * fragment is resumed, it holds a BatteryReceiver registered with this fragment as the listener,
 * so subclasses only implement onBatteryChanged. Subclasses must call super.onCreateView before
 * anything formats a duration, or both flags stay false.
 */
package ch.garmevio.battery.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;

public abstract class HomeFragment extends Fragment implements BatteryListener {

	private boolean preferFullFormat;
	private boolean hasWideUnitGap;
	
	private BatteryReceiver monitor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferFullFormat = AndroidUtils.isLargeScreen() || AndroidUtils.isXLargeScreen();
		// True when user font scaling makes 15 sp more than 2 px wider than 15 dp. For example, 45
		// px against 42 px gives 3, which is more than 2.
		hasWideUnitGap = AndroidUtils.spToPx(15.0f) - AndroidUtils.dpToPx(15.0f) > 2.0f;
		
		return null;
	}
	
	protected String formatDuration(long ms) {
		if(preferFullFormat) {
			return AndroidUtils.formatDurationHoursMinutes(ms);
		}
		else {
			return AndroidUtils.formatDurationHm(ms);
		}
	}

	/**
	 * Uses the compact form only on screens that are not large and have enlarged text. On large
	 * screens it matches formatDuration.
	 */
	protected String formatDurationAlt(long ms) {
		if(!preferFullFormat && hasWideUnitGap) {
			return AndroidUtils.formatDurationHm(ms);
		}
		else {
			return AndroidUtils.formatDurationHoursMinutes(ms);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		monitor = new BatteryReceiver();
		monitor.register(getActivity(), this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Relies on onResume having created and registered the monitor.
		monitor.unregister(getActivity());
	}

}
