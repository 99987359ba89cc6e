/*
 * Screen offering four choices about reviewing: leave a review, remind later, never ask, or report
 * a problem. onCreate inflates the layout, wires each button to its own listener, hides the thanks
 * text when ads are shown, fills in the store name and logs the opening; up navigation acts as
 * back.
 */
package ch.garmevio.common.reviewpopup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ch.garmevio.common.activity.SupportBaseActivity;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.StringIds;

public class ReviewPopupActivity extends SupportBaseActivity {

    private Button leaveReviewButton, remindLaterButton, neverAskButton, problemButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.review_popup_activity);

        setupActionBar();

        // initViews needs the layout inflated above, and setListeners needs the buttons it looks
        // up.
        initViews();
        setListeners();

        // The thanks text is only shown when no ads are shown
        boolean bShowAds = ((BaseApplication) getApplication()).shouldShowAds();
        findViewById(ResourceIds.mProThanksTextView).setVisibility(bShowAds ? View.GONE : View.VISIBLE);

        // The #1 placeholder in the string is replaced by the store name from the application.
        leaveReviewButton.setText(getString(StringIds.leave_review_market).replace("#1", BaseApplication.getInstance().getStore().getStoreName()));

        AnalyticsTracker.trackEvent("ReviewPopup", "PopupOpened");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, so the popup closes instead of navigating to a parent.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initViews() {
        leaveReviewButton = (Button) findViewById(ResourceIds.mLeaveReviewButton);
        remindLaterButton = (Button) findViewById(ResourceIds.mRemindLaterBuuton);
        neverAskButton = (Button) findViewById(ResourceIds.mNeverAskButton);
        problemButton = (Button) findViewById(ResourceIds.mProblemButton);
    }

    private void setListeners() {
        leaveReviewButton.setOnClickListener(new LeaveReviewClickListener(this));
        remindLaterButton.setOnClickListener(new RemindLaterClickListener(this));
        neverAskButton.setOnClickListener(new NeverAskClickListener(this));
        problemButton.setOnClickListener(new ProblemClickListener(this));
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Shows the up arrow without the home icon.
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

}
