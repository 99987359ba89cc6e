/*
 * Dialog preference that replaces the platform dialog with a GarmevioAlertDialog holding a cancel
 * button at index 0 and an ok button at index 1. Button clicks arrive in onClick and cancellation
 * in PreferenceCancelListener; both end in onDialogClosed, which gets true only for ok.
 */
package ch.garmevio.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import ch.garmevio.common.StringIds;

public abstract class BuilderDialogPreference extends DialogPreference implements DialogInterface.OnClickListener {
	private Dialog dialog;
	private DialogInterface.OnCancelListener cancelListener = new PreferenceCancelListener(this);

	public BuilderDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BuilderDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override protected void showDialog(Bundle state) {
		Context context = getContext();
		// Button order fixes the indices onClick tests: cancel is added first, ok second.
		AlertDialogBuilder builder = new AlertDialogBuilder(context).setTitle(getDialogTitle(), false).addButton(StringIds.cancel, this).addButton(StringIds.ok, this);
		View contentView = onCreateDialogView();
		if (contentView != null) {
			builder.setCustomView(contentView);
		}
		dialog = builder.create();
		if (state != null) {
			dialog.onRestoreInstanceState(state);
		}
		dialog.setCancelable(true);
		// Set after create because the builder was given no cancel listener; a back press or
		// outside touch then reports a negative result.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	// Re-declared so that listeners in this package may call it.
	@Override protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		// "which" is the button index: 0 is cancel, 1 is ok
		if (which == 1) {
			onDialogClosed(true);
		} else {
			onDialogClosed(false);
		}
	}
}
