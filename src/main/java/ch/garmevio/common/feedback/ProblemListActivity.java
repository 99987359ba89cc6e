/*
 * Lays out a list of FeedbackItems through ProblemListAdapter and reacts to two kinds of click. A
 * tapped row is turned into a bundle and opens ProblemEntryActivity with launchForResult, and the
 * single button hands control to the subclass through onAnotherProblem.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.application.BaseApplication;

/**
 * A list of problems, each opening its entry, and a button for a problem that is not listed.
 * Subclasses give the title, the problems and where "another problem" leads.
 */
public abstract class ProblemListActivity extends FeedbackBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** Returns the screen's title. */
	protected abstract String getListTitle();

	/** Returns the FeedbackItems to list. */
	protected abstract List getProblems();

	/**
	 * Called for every click on the "another problem" button; the subclass decides where it leads.
	 */
	protected abstract void onAnotherProblem();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which look in this layout.
		setContentView(LayoutIds.problem_list_activity);
		setTitle(getListTitle());

		ListView list = (ListView) findViewById(ResourceIds.mProblemList);
		// getProblems is read once, at creation, so later changes to that list are not shown
		// unless the adapter is told.
		list.setAdapter(new ProblemListAdapter(this, getProblems()));
		list.setOnItemClickListener(this);
		// This activity is the only click listener set here, so onClick below serves only this
		// button.
		findViewById(ResourceIds.mAnotherProblem).setOnClickListener(this);
	}

	protected BaseApplication getApp() {
		// Casts the activity's application, so the app must run with a BaseApplication subclass.
		return (BaseApplication) getApplication();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows come from getProblems, so each one must be a FeedbackItem or this cast fails.
		FeedbackItem item = (FeedbackItem) parent.getItemAtPosition(position);
		// The item's bundle becomes the intent's extras, which is how the entry screen learns
		// which problem was picked.
		launchForResult(new Intent(this, ProblemEntryActivity.class).putExtras(item.toBundle()));
	}

	@Override
	public void onClick(View v) {
		onAnotherProblem();
	}
}
