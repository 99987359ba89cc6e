/*
 * Handles the like button by starting ShareActivity from the fragment's activity and logging a
 * LikeThisApp analytics event.
 */
package ch.garmevio.common.aboutbox;

import android.content.Intent;
import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.feedback.ShareActivity;

class LikeClickListener implements View.OnClickListener {
    final AboutBox_FeedbackFragment fragment;

    LikeClickListener(AboutBox_FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An explicit intent naming ShareActivity, so the system resolves no other handler.
        Intent shareIntent = new Intent(fragment.getActivity(), ShareActivity.class);
        fragment.startActivity(shareIntent);
        AnalyticsTracker.trackEvent("FeedbackButtonClick", "LikeThisApp");
    }
}
