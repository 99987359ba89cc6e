/*
 * Button listener on a problem entry that ends the entry and the activities behind it.
 */
package ch.garmevio.common.feedback;

import android.view.View;

/**
 * Closes the entry and the whole feedback chain behind it.
 */
class CloseClickListener implements View.OnClickListener {

	final ProblemEntryActivity activity;

	CloseClickListener(ProblemEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finishWithResult on the entry is what passes the close on down the chain.
		activity.finishWithResult();
	}
}
