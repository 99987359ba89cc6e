/*
 * Themed dialog whose buttons are fixed slots taken from the children of a layout container. The
 * constructor inflates the layout, shows the title only when non-empty, wraps each container child
 * as an AlertButton and attaches an optional custom view; addButton then fills the slots in order.
 * Clicks on any slot go through one shared AlertButtonClickListener that finds the slot by its
 * tag.
 */
package ch.garmevio.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StyleIds;

public class GarmevioAlertDialog extends Dialog implements DialogInterface {
	private TextView messageView;
	private LinearLayout buttonContainer, contentView;
 	AlertButton[] buttons;
	private int buttonCount, buttonsAdded;
	private View.OnClickListener buttonClickListener = new AlertButtonClickListener(this);

	GarmevioAlertDialog(Context context, CharSequence title, boolean titleCentered, View customView,
                         boolean cancelable, boolean cancelOnTouchOutside) {
		super(context, StyleIds.Theme_Garmevio_Dialog);
		setContentView(LayoutIds.garmevio_alert_dialog);
		if (title != null && title.length() != 0)
		{
			TextView titleView = (TextView)findViewById(ResourceIds.mTitle);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
            if (titleCentered) {
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
		// Must follow setContentView, since the view lookups need the inflated layout.
		initViews();
	    if (customView != null) {
			contentView.addView(customView);
			contentView.setVisibility(View.VISIBLE);
		}
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
  	}

	private void initViews() {
		messageView = (TextView)findViewById(ResourceIds.mMessage);
		contentView = (LinearLayout)findViewById(ResourceIds.mForContentView);
		buttonContainer = (LinearLayout)findViewById(ResourceIds.mForButtons);
		// The number of children in the button container sets the slot limit; each child's tag
		// stores its index for the click handler.
		buttonCount = buttonContainer.getChildCount();
		buttons = new AlertButton[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			buttons[i] = new AlertButton(this);
			buttons[i].button = (Button)buttonContainer.getChildAt(i);
			buttons[i].button.setOnClickListener(buttonClickListener);
			buttons[i].button.setTag(i);
		}
	}

	final void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
	}

	final void addButton(CharSequence text, DialogInterface.OnClickListener listener, boolean enabled) {
		// Once every slot is filled, any further button throws.
		if (buttonsAdded >= buttonCount) {
		  throw new RuntimeException("GarmevioAlertDialog: only 5 buttons allowed");
		}
		buttonsAdded++;
		int i = buttonsAdded - 1;
		buttons[i].button.setVisibility(View.VISIBLE);
		buttons[i].button.setText(text);
		// A disabled button receives no clicks, so its listener is stored but never called from
		// it.
		if (!enabled) {
			buttons[i].button.setEnabled(false);
            buttons[i].button.setTextColor(0x40FFFFFF);
        }
		buttons[i].listener = listener;
	}
}
