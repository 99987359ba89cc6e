/*
 * Builds a support mail from the static draft, a fixed heading and the app's report info, then
 * hands it to a mail app through a chooser. It clears the draft and closes the feedback chain
 * straight afterwards.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.BaseApplication;

import java.util.Map;

/**
 * "Continue" under the agreement: mails the draft and the device information to the support
 * addresses, then thanks the user and closes the feedback chain.
 */
class SendReportListener implements View.OnClickListener {

	final ProblemReportActivity activity;

	SendReportListener(ProblemReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseApplication app = BaseApplication.getInstance();
		StringBuilder body = new StringBuilder();
		// With no draft the body starts with the blank lines.
		if (ProblemReportActivity.draftText != null) {
			body.append(ProblemReportActivity.draftText);
		}
		// For example, draft "Crash" and report info {Model: X} give "Crash", a blank line, the
		// heading line, then "Model: X".
		body.append("\n\n").append(activity.getString(StringIds.problem_mail_body)).append("\n");
		for (Object entry : app.getReportInfo().entrySet()) {
			// One "key: value" line per entry, in the map's own iteration order.
			body.append(((Map.Entry) entry).getKey()).append(": ").append(((Map.Entry) entry).getValue()).append("\n");
		}

		// A mailto URI with an empty address limits the chooser to apps that handle mail; the
		// recipients come from EXTRA_EMAIL.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		mail.putExtra(Intent.EXTRA_EMAIL, app.getSupportEmails());
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.problem_mail_title));
		mail.putExtra(Intent.EXTRA_TEXT, body.toString());
		activity.startActivity(Intent.createChooser(mail, activity.getString(StringIds.about_box_please_select_app)));

		// The thanks shows once the chooser starts, whether or not the user then sends the mail.
		Toast.makeText(activity, StringIds.thanks_for_report, Toast.LENGTH_LONG).show();
		// Cleared so the next report starts with an empty editor.
		ProblemReportActivity.draftText = null;
		activity.finishWithResult();
	}
}
