/*
 * Shared click handler for dialog buttons: reads the slot index from the view tag, calls that
 * slot's listener, then dismisses.
 */
package ch.garmevio.common.dialogs;

import android.view.View;

class AlertButtonClickListener implements View.OnClickListener {
    final GarmevioAlertDialog dialog;
 
	AlertButtonClickListener(GarmevioAlertDialog dialog) {
		this.dialog = dialog;
	}
		
	@Override public void onClick(View v) {
		int i = (Integer)v.getTag();
		if (dialog.buttons[i].listener != null) {
			dialog.buttons[i].listener.onClick(dialog, i);
		}
		dialog.dismiss();
 	}
}
