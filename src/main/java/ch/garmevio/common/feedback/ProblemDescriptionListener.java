/*
 * Stores the editor's text and moves the report form to its agreement step.
 */
package ch.garmevio.common.feedback;

import android.view.View;

/**
 * "Continue" under the editor: keeps the text as the draft and goes on to the agreement.
 */
class ProblemDescriptionListener implements View.OnClickListener {

	final ProblemReportActivity activity;

	ProblemDescriptionListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// draftText is static, so the text outlives this activity instance until a send clears it.
		ProblemReportActivity.draftText = activity.mReportEditor.getText().toString();
		// Step 2 is the agreement; step 1 is the editor, as ReportStepListener shows.
		activity.showStep(2);
	}
}
