/*
 * Per-slot record tying one layout button to its dialog and optional click listener.
 */
package ch.garmevio.common.dialogs;

import android.content.DialogInterface;
import android.widget.Button;

class AlertButton {
  final GarmevioAlertDialog dialog;
  Button button;
  DialogInterface.OnClickListener listener;
 
	AlertButton(GarmevioAlertDialog dialog) {
		this.dialog = dialog;
	}
}
