/*
 * Click handler that only closes the popup, leaving ReviewPopupManager's state, counters and
 * timestamps untouched.
 */
package ch.garmevio.common.reviewpopup;

import android.view.View;

class RemindLaterClickListener implements View.OnClickListener {

    final ReviewPopupActivity mActivity;

    RemindLaterClickListener(ReviewPopupActivity reviewPopupActivity) {
        mActivity = reviewPopupActivity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
