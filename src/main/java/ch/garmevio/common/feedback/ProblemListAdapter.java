/*
 * Fills each list row with a FeedbackItem's question and puts the icon for its type on the left.
 */
package ch.garmevio.common.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;

import java.util.List;

/**
 * One row per FeedbackItem: its question, with the icon of its type in front.
 */
class ProblemListAdapter extends ArrayAdapter {

	ProblemListAdapter(Context context, List items) {
		// The row layout must have a TextView as its root, since getView casts the row to one.
		super(context, LayoutIds.problem_list_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row and sets the item's toString text, which the
		// next lines overwrite.
		TextView row = (TextView) super.getView(position, convertView, parent);
		FeedbackItem item = (FeedbackItem) getItem(position);
		row.setText(item.question);
		// getType is used as a drawable resource id on the left; the zeros leave the other three
		// sides without a drawable.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getType(), 0, 0, 0);
		return row;
	}
}
