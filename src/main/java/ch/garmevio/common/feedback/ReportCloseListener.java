/*
 * Ends the report form early, with no mail sent.
 */
package ch.garmevio.common.feedback;

import android.view.View;

/**
 * "I don't have a question": closes the feedback chain.
 */
class ReportCloseListener implements View.OnClickListener {

	final ProblemReportActivity activity;

	ReportCloseListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finishWithResult also closes the screens that opened this form.
		activity.finishWithResult();
	}
}
