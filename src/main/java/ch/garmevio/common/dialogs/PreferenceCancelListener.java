/*
 * Reports dialog cancellation, such as a back press or outside touch, to the preference as a
 * negative close.
 */
package ch.garmevio.common.dialogs;

import android.content.DialogInterface;

class PreferenceCancelListener implements DialogInterface.OnCancelListener {
	final BuilderDialogPreference preference;
	
	PreferenceCancelListener(BuilderDialogPreference preference){
		this.preference = preference;
	}
	
	@Override public void onCancel(DialogInterface dialog) {
		preference.onDialogClosed(false);
	}
}
