/*
 * Handles the problem button. BaseApplication starts its problem screen from the fragment's
 * activity, then a Problem analytics event is logged.
 */
package ch.garmevio.common.aboutbox;

import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.application.BaseApplication;

class ProblemClickListener implements View.OnClickListener {
    final AboutBox_FeedbackFragment fragment;

    ProblemClickListener(AboutBox_FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseApplication.getInstance().startProblemActivity(fragment.getActivity());
        AnalyticsTracker.trackEvent("FeedbackButtonClick", "Problem");
    }
}
