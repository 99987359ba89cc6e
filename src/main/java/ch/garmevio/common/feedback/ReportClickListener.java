/*
 * Starts the report form from a problem entry so that its result comes back to the entry.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;
import android.view.View;

/**
 * "Another problem" on an entry: opens the report form.
 */
class ReportClickListener implements View.OnClickListener {

	final ProblemEntryActivity activity;

	ReportClickListener(ProblemEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// launchForResult lets the entry close along with the form when the form finishes with a
		// result.
		activity.launchForResult(new Intent(activity, ProblemReportActivity.class));
	}
}
