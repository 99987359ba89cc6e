/*
 * Click handler that sets the review popup to denied, logs a NeverAsk event and then closes the
 * popup activity it was given.
 */
package ch.garmevio.common.reviewpopup;

import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;

class NeverAskClickListener implements View.OnClickListener {

    final ReviewPopupActivity mActivity;

    NeverAskClickListener(ReviewPopupActivity reviewPopupActivity) {
        mActivity = reviewPopupActivity;
    }

    @Override
    public void onClick(View v) {
        ReviewPopupManager.INSTANCE.markNeverAsk();
        AnalyticsTracker.trackEvent("ReviewPopup", "NeverAsk");
        mActivity.finish();

    }
}
