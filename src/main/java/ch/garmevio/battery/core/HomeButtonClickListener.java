/*
 * Routes clicks on the home buttons to HomeActivity by view id: settings, plus (which opens
 * feedback), graph and the power usage summary; other ids are ignored.
 */
package ch.garmevio.battery.core;

import android.view.View;

import che.smalltech.battery.free.R;

class HomeButtonClickListener implements View.OnClickListener {
	final HomeActivity home;
	
	HomeButtonClickListener(HomeActivity home){
		this.home=home;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.mButtonSettings)
		{
			home.openSettings();
		}
		else if (id==R.id.mButtonPlus)
		{
			home.openFeedback();
		}
		else if (id==R.id.mButtonGraph)
		{
			home.openGraph();
		}
		else if (id==R.id.mButtonConsumers)
		{
			home.openPowerUsageSummary();
		}
	}
}
