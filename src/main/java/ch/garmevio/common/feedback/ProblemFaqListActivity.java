/*
 * List screen filled with a new list holding the application's FAQ entries. "Another problem" goes
 * straight to the report screen through launchForResult, so closing the report also closes this
 * list.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;

import ch.garmevio.common.StringIds;

import java.util.ArrayList;
import java.util.List;

public class ProblemFaqListActivity extends ProblemListActivity{

	@Override
	protected String getListTitle() {
		return getString(StringIds.faq_title);
	}

	@Override
	protected List getProblems() {
		List problems = new ArrayList();
		problems.addAll(getApp().getProblemFaqs());
		return problems;
	}

	@Override
	protected void onAnotherProblem() {
		Intent i = new Intent(this, ProblemReportActivity.class);
		launchForResult(i);
	}

}
