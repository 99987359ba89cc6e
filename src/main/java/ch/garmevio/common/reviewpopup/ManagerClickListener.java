/*
 * Review button listener that starts ReviewPopupActivity and then resets ReviewPopupManager's
 * counters.
 */
package ch.garmevio.common.reviewpopup;

import android.content.Intent;
import android.view.View;

/**
 * The review button: opens the review popup and starts the launch and day count over, so that
 * the prompt returns only after another round unless the popup ends it.
 */
class ManagerClickListener implements View.OnClickListener {

    final ReviewPopupManager manager;

    ManagerClickListener(ReviewPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // The view's context is used both to build and to start the intent, so no activity
        // reference is kept here.
        v.getContext().startActivity(new Intent(v.getContext(), ReviewPopupActivity.class));
        // The reset runs right after the start call, whatever the user then does in the popup.
        manager.resetCounters();
    }
}
