/*
 * Passes each change of the agreement checkbox on to the report activity.
 */
package ch.garmevio.common.feedback;

import android.widget.CompoundButton;

/**
 * The agreement box enables "Continue".
 */
class ReportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ProblemReportActivity activity;

	ReportCheckedChangeListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is ignored; the activity reads the current state itself when it updates the
		// button.
		activity.updateContinueButton();
	}
}
