/*
 * Keeps the page-number indicator in step with the pager. In the single-page layout it also shows
 * the settings, plus/review and graph buttons only on page 0 and rechecks the consumers button.
 * The scroll callbacks do nothing.
 */
package ch.garmevio.battery.core;

import android.support.v4.view.ViewPager;
import android.view.View;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeActivity home;
	
	HomePageChangeListener(HomeActivity home){
		this.home=home;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pagerIndex) {
		home.viewPagerNumbers.setPageIndex(pagerIndex);
		if (!home.pagedLayout)
		{
			home.settingsButton.setVisibility(pagerIndex==0?View.VISIBLE:View.GONE);
			home.plusReviewButtonsContainer.setVisibility(pagerIndex==0?View.VISIBLE:View.GONE);
			home.graphButton.setVisibility(pagerIndex==0?View.VISIBLE:View.GONE);
			home.updateConsumersButton(pagerIndex);
		} 		
	}
}
