/*
 * Lets the configure activity ask a selection page whether it can step back within itself, and
 * tell it to do so.
 */
package ch.garmevio.battery.core.configure_widget;

import android.app.DialogFragment;

public abstract class AbstractSelectFragment extends DialogFragment {

	public abstract boolean canGoBack();
	public abstract void goBack();
}
