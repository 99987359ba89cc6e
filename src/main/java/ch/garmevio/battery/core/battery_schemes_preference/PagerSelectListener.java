package ch.garmevio.battery.core.battery_schemes_preference;

import ch.garmevio.common.components.OnPageClickedListener;

/**
 * Called when the user taps on the index and brings the pager to that page
*/
class PagerSelectListener implements OnPageClickedListener
{
    final BatterySchemePreferenceActivity activity;

    
    PagerSelectListener(BatterySchemePreferenceActivity activity)
	{
		this.activity = activity;
	}
    
    
	/**
	 * pageIndex goes to the pager unchanged, so the index view and the pager must share page
	 * numbering.
	 */
	@Override
	public void onPageClicked(int pageIndex)
	{
		activity.pager.setCurrentItem(pageIndex, true);
	}

}
