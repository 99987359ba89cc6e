/*
 * One object serves both the button and the dialog. The button click records a vote and shows a
 * thanks dialog, and the dialog's OK closes the feedback chain.
 */
package ch.garmevio.common.feedback;

import android.content.DialogInterface;
import android.view.View;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.dialogs.AlertDialogBuilder;

/**
 * "Waiting for a fix": votes for the known issue, thanks the user, and closes the feedback chain
 * when the thanks dialog is confirmed.
 */
class ThanksDialogListener implements View.OnClickListener, DialogInterface.OnClickListener {

	final ProblemEntryActivity activity;

	ThanksDialogListener(ProblemEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The vote is recorded before the dialog shows, so it counts even if the dialog is
		// dismissed without OK.
		KnownIssueUploader.registerKnownIssue(activity.mIssueId);
		new AlertDialogBuilder(activity)
			.setMessage(StringIds.waiting_for_fix_thank)
			.addButton(StringIds.ok, this)
			.create()
			.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked; the dialog has only the one button.
		activity.finishWithResult();
	}
}
