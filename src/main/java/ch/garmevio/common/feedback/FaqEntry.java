/*
 * A feedback item for a question-and-answer entry that adds no fields of its own and reports the
 * FAQ type id.
 */
package ch.garmevio.common.feedback;

import android.os.Bundle;

import ch.garmevio.common.FeedbackTypeIds;

public class FaqEntry extends FeedbackItem {
	public FaqEntry(String question, String answer){
		super(question, answer);
	}
	public FaqEntry(Bundle bundle){
		super(bundle);
	}
	
	/**
	 * Delegates unchanged, so its bundle holds only className, question and answer.
	 */
	@Override
	protected void writeToBundle(Bundle bundle) {
		super.writeToBundle(bundle);
	}
	@Override
	protected void readFromBundle(Bundle bundle) {
		super.readFromBundle(bundle);
	}
	
	@Override
	public int getType() { return FeedbackTypeIds.feedback_faqinfo; }
}
