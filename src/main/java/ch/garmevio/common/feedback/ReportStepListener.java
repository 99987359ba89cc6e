/*
 * Moves the report form from its first choice to the editor.
 */
package ch.garmevio.common.feedback;

import android.view.View;

/**
 * "I want to write an e-mail": goes on to the editor.
 */
class ReportStepListener implements View.OnClickListener {

	final ProblemReportActivity activity;

	ReportStepListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Step 1 is the editor; ProblemDescriptionListener later moves to step 2.
		activity.showStep(1);
	}
}
