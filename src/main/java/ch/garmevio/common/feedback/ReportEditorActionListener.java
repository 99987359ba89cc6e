/*
 * Gives the keyboard action in the editor the same effect as the "Continue" button.
 */
package ch.garmevio.common.feedback;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key in the editor does what "Continue" does.
 */
class ReportEditorActionListener implements TextView.OnEditorActionListener {

	final ProblemReportActivity activity;

	ReportEditorActionListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A new ProblemDescriptionListener is made on each action, so the draft is saved and step
		// 2 shown.
		new ProblemDescriptionListener(activity).onClick(v);
		// Returning true consumes every action id, so the keyboard runs no default of its own.
		return true;
	}
}
