/*
 * Moves the pager to a tapped page number with a smooth scroll.
 */
package ch.garmevio.battery.core;

import ch.garmevio.common.components.OnPageClickedListener;

class HomePageNumbersListener implements OnPageClickedListener {
	final HomeActivity home;
	
	HomePageNumbersListener(HomeActivity home){
		this.home=home;
	}

	@Override
	public void onPageClicked(int position) {
		home.viewPager.setCurrentItem(position, true);
	}
}
