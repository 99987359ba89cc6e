/*
 * List screen filled with a new list holding the application's known issues.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;

import ch.garmevio.common.StringIds;

import java.util.ArrayList;
import java.util.List;

public class ProblemKnownListActivity extends ProblemListActivity{

	@Override
	protected String getListTitle() {
		return getString(StringIds.known_issues_title);
	}

	@Override
	protected List getProblems() {
		List problems = new ArrayList();
		problems.addAll(getApp().getKnownIssues());
		return problems;
	}

	@Override
	protected void onAnotherProblem() {
		// Routes to the FAQ list when the app has at least one FAQ, otherwise straight to the
		// report screen; both are started for result so a close comes back through here.
		boolean hasFaqs = (getApp().getProblemFaqs().size() > 0);
		Intent i = new Intent(this, (hasFaqs) ? ProblemFaqListActivity.class : ProblemReportActivity.class);
		launchForResult(i);
	}

}
