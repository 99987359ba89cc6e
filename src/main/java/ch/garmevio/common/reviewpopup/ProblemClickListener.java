/*
 * Click handler that sets the review popup to denied, has the application start its problem
 * activity from the popup, and logs a Problem event.
 */
package ch.garmevio.common.reviewpopup;

import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.application.BaseApplication;

class ProblemClickListener implements View.OnClickListener {

    final ReviewPopupActivity mActivity;

    ProblemClickListener(ReviewPopupActivity reviewPopupActivity) {
        mActivity = reviewPopupActivity;
    }

    @Override
    public void onClick(View v) {
        ReviewPopupManager.INSTANCE.markNeverAsk();
        ((BaseApplication) mActivity.getApplication()).startProblemActivity(mActivity);
        AnalyticsTracker.trackEvent("ReviewPopup", "Problem");
    }
}
