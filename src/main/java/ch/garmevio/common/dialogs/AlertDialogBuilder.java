/*
 * Fluent builder that collects title, message, custom view, cancel listener and buttons, then
 * creates a GarmevioAlertDialog in one step. Button data is kept in three parallel lists that
 * create replays in insertion order, so the first added button fills slot 0 and its listener later
 * receives index 0.
 */
package ch.garmevio.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.LinkedList;

public class AlertDialogBuilder {
	private Context context;
	private CharSequence title, message;
	private boolean titleCentered;
	private DialogInterface.OnCancelListener cancelListener;
	private View customView;
	/**
	 * Parallel lists: entry i of each describes the same button, and only addButton appends, to
	 * all three together.
	 */
	private LinkedList buttonTexts, buttonListeners, buttonEnabled;
  	/**
  	 * No setter here changes these, so create always passes true for both.
  	 */
  	private boolean cancelable = true, canceledOnTouchOutside = true;  

	public AlertDialogBuilder(Context context) {
		this.context = context;
		buttonTexts = new LinkedList();
		buttonListeners = new LinkedList();
		buttonEnabled = new LinkedList();
	}
	
	public AlertDialogBuilder setTitle(CharSequence title, boolean titleCentered) {
		this.title = title;
        this.titleCentered = titleCentered;
		return this;
	}
	
	public AlertDialogBuilder setTitle(int title, boolean titleCentered) {
		return this.setTitle(context.getString(title), titleCentered);
	}
	
	public AlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}
	
	public AlertDialogBuilder setMessage(int message) {
		return this.setMessage(context.getString(message));
	}
	
	public AlertDialogBuilder addButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
		return addButton(text, clickListener, true);
	}
	
	/**
	 * Slot capacity is not checked here; a surplus button throws only when create calls the
	 * dialog's addButton.
	 */
	public AlertDialogBuilder addButton(CharSequence text, DialogInterface.OnClickListener clickListener, boolean enabled) {
		buttonTexts.add(text);
		buttonListeners.add(clickListener);
		buttonEnabled.add(enabled);
		return this;
	}
	
	public AlertDialogBuilder addButton(int id, DialogInterface.OnClickListener clickListener) {
		return addButton(context.getString(id), clickListener);
	}
	
	public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public AlertDialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}
 
	/**
	 * The message is applied even when null, which hides the message view; a null cancel listener
	 * is also passed through.
	 */
	public GarmevioAlertDialog create() {
		GarmevioAlertDialog dialog = new GarmevioAlertDialog(context, title, titleCentered, customView, cancelable, canceledOnTouchOutside);
		dialog.setMessage(message);
		dialog.setOnCancelListener(cancelListener);
 		for (int i = 0; i < buttonTexts.size(); i++) {
			dialog.addButton((CharSequence)buttonTexts.get(i), (DialogInterface.OnClickListener)buttonListeners.get(i), ((Boolean)buttonEnabled.get(i)).booleanValue());
		}
		return dialog;
	}
}
