/*
 * Handles the get-pro button. It opens the application's get-pro activity when one exists;
 * otherwise it calls the fragment's shareApp to open the store page. A BuyPro analytics event is
 * logged either way.
 */
package ch.garmevio.common.aboutbox;

import android.content.Intent;
import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.application.BaseApplication;

class BuyProClickListener implements View.OnClickListener {
    final AboutBox_FeedbackFragment fragment;

    BuyProClickListener(AboutBox_FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
         if (BaseApplication.getInstance().hasGetProActivity()) {
             //Start Getpro Activity
            Intent getProIntent = new Intent(fragment.getActivity(), BaseApplication.getInstance().getGetProActivityClass());
            fragment.startActivity(getProIntent);
        } else {
            fragment.shareApp();
        }
        AnalyticsTracker.trackEvent("FeedbackButtonClick", "BuyPro");
    }
}
