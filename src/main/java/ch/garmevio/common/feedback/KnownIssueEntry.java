/*
 * Feedback item for a known issue that also carries an issue id, stored under "id" after the base
 * fields so it survives the round trip through FeedbackItem.fromBundle.
 */
package ch.garmevio.common.feedback;

import android.os.Bundle;

import ch.garmevio.common.FeedbackTypeIds;

public class KnownIssueEntry extends FeedbackItem {
	public String issueId;

	public KnownIssueEntry(String question, String answer, String issueId){
		super(question, answer);
		this.issueId = issueId;
	}
	public KnownIssueEntry(Bundle bundle){
		super(bundle);
	}
	
	@Override
	protected void writeToBundle(Bundle bundle) {
		super.writeToBundle(bundle);

		bundle.putString("id", issueId);
	}
	@Override
	protected void readFromBundle(Bundle bundle) {
		super.readFromBundle(bundle);

		issueId = bundle.getString("id");
	}
	
	@Override
	public int getType() { return FeedbackTypeIds.feedback_knownissue; }
}
