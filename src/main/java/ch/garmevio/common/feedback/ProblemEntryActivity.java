/*
 * Shows one feedback item rebuilt from the intent extras and picks its buttons by the item's
 * concrete type. A FAQ entry shows mAnotherProblem, handled by ReportClickListener, and
 * mFoundMyAnswer. A known issue shows mWaitingForFix, handled by ThanksDialogListener, and mBack.
 * mFoundMyAnswer and mBack share one close listener.
 */
package ch.garmevio.common.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;

public class ProblemEntryActivity extends FeedbackBaseActivity{

	/** Views */
	private TextView mQuestion, mAnswer;
	private Button mWaitingForFix, mBack, mAnotherProblem, mFoundMyAnswer;
	
	/** Data */
	private FeedbackItem mEntry;
	String mIssueId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.problem_entry_activity);
		
		// initViews binds the views, so it must run before initListeners and before any view
		// is filled in below.
		initViews();
		initListeners();
		
		// Get layout parameters
		Bundle extras = getIntent().getExtras(); 
		// The extras must come from FeedbackItem.toBundle, since fromBundle needs the className
		// key to pick the subclass.
		mEntry = FeedbackItem.fromBundle(extras);
		
		// Set content
		mQuestion.setText(mEntry.question);
		mAnswer.setText(mEntry.answer);
		// The two checks exclude each other for these sibling classes; any other subclass keeps
		// the layout's default button visibility and leaves mIssueId null.
		if (mEntry instanceof FaqEntry){
			mIssueId = null;
			mWaitingForFix.setVisibility(View.GONE);
			mBack.setVisibility(View.GONE);
			mAnotherProblem.setVisibility(View.VISIBLE);
			mFoundMyAnswer.setVisibility(View.VISIBLE);
		}
		if (mEntry instanceof KnownIssueEntry){
			mIssueId = ((KnownIssueEntry)mEntry).issueId; 
			mWaitingForFix.setVisibility(View.VISIBLE);
			mBack.setVisibility(View.VISIBLE);
			mAnotherProblem.setVisibility(View.GONE);
			mFoundMyAnswer.setVisibility(View.GONE);
		}
	}

	/** Methods - Private */
	private void initViews() {
		mQuestion = (TextView) findViewById(ResourceIds.mQuestion);
		mAnswer = (TextView) findViewById(ResourceIds.mAnswer);
		mWaitingForFix = (Button) findViewById(ResourceIds.mWaitingForFix);
		mBack = (Button) findViewById(ResourceIds.mBack);
		mAnotherProblem = (Button) findViewById(ResourceIds.mAnotherProblem);
		mFoundMyAnswer = (Button) findViewById(ResourceIds.mFoundMyAnswer);
	}

	private void initListeners() {
		CloseClickListener closeListener = new CloseClickListener(this);
		mWaitingForFix.setOnClickListener(new ThanksDialogListener(this));
		mBack.setOnClickListener(closeListener);
		mAnotherProblem.setOnClickListener(new ReportClickListener(this));
		mFoundMyAnswer.setOnClickListener(closeListener);
	}
}
