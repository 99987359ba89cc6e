package ch.garmevio.battery.core.battery_schemes_preference;

import android.support.v4.view.ViewPager;

/**
 * Called when the fragment page changes in the ViewPager
 * or as a result of a page slide (i.e. ViewPager movement)
 */
class PagerPageListener implements ViewPager.OnPageChangeListener
{
    final BatterySchemePreferenceActivity activity;
	
	
	PagerPageListener(BatterySchemePreferenceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}


	@Override
	public void onPageSelected(int position)
	{
	    // Keeps the activity's page index in step with the position. The other two callbacks do
	    // nothing.
	    activity.pageNumbers.setPageIndex(position);
	}


	@Override
	public void onPageScrollStateChanged(int state) 
	{		
	}
}
