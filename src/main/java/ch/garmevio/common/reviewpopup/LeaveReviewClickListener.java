/*
 * Click handler for the review button: it sets the review popup to denied, opens the URL from
 * StoreLauncher.getCurrentStoreUrl and logs a Review event.
 */
package ch.garmevio.common.reviewpopup;

import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.store.StoreLauncher;

class LeaveReviewClickListener implements View.OnClickListener {

    final ReviewPopupActivity mActivity;

    LeaveReviewClickListener(ReviewPopupActivity reviewPopupActivity) {
        mActivity = reviewPopupActivity;
    }

    @Override
    public void onClick(View v) {
        ReviewPopupManager.INSTANCE.markNeverAsk();
        StoreLauncher.open(mActivity, StoreLauncher.getCurrentStoreUrl());
        AnalyticsTracker.trackEvent("ReviewPopup", "Review");
    }
}
