/*
 * Click handler that opens the current store listing through StoreLauncher, using the
 * ShareActivity it was created with as the launching context.
 */
package ch.garmevio.common.feedback;

import android.view.View;

import ch.garmevio.common.store.StoreLauncher;

class RateClickListener implements View.OnClickListener{

	final ShareActivity activity;

	RateClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StoreLauncher.open(activity, StoreLauncher.getCurrentStoreUrl());
	}
}
