/*
 * Dialog fragment that renders a flat vertical menu from MenuItem objects, with group labels and
 * separators. Callers set colors, items and the dismiss flag before the dialog is created, because
 * onCreateDialog builds the whole view once from them. populateMenu walks the items in order and
 * recurses into groups, so their children are laid out directly after the group label in the same
 * container. Clickable items share one MenuItemClickListener that finds the item's own listener in
 * the view tag.
 */
package ch.garmevio.common.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StyleIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu dialog built from items, groups and separators. The fragment retains
 * its instance so that the menu survives an Activity restart.
 */
public class GarmevioMenu extends DialogFragment {

    /**
     * Colors default to 0 when no setter is called and are read only while the view is built.
     */
    private int backgroundColor;
    private int itemTextColor;
    private int groupTextColor;
    private int separatorColor;

    boolean dismissOnClick = true;

    /**
     * Raw list: every element must be a MenuItem, or populateMenu throws ClassCastException.
     */
    private List items = new ArrayList(10);

	private View.OnClickListener itemClickListener = new MenuItemClickListener(this);

    public void setBackgroundColor(int color){
        backgroundColor = color;
    }

    public void setItemTextColor(int color){
        itemTextColor = color;
    }

    public void setGroupTextColor(int color){
        groupTextColor = color;
    }

    public void setSeparatorColor(int color){
        separatorColor = color;
    }

    /**
     * Appends to the list; items added after the dialog is built appear only when it is built
     * again.
     */
    public void addItems(List itemList){
        items.addAll(itemList);
    }

	/**
	* Dismiss menu when item is clicked. Default is true. If set to false, the
	* caller has to dismiss the menu itself.
	*/
	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		this.setRetainInstance(true);
		Dialog dialog = new Dialog(getActivity(), StyleIds.Dialog_No_Border);
		dialog.setContentView(createContentView());
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override public void onDestroyView() {
		// With a retained instance, clearing the dismiss message keeps the view teardown during a
		// restart from dismissing the dialog.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	private View createContentView() {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(LayoutIds.garmevio_menu, null);
		LinearLayout menuView = (LinearLayout)contentView.findViewById(ResourceIds.mGarmevioMenuRoot);
        menuView.setBackgroundColor(backgroundColor);
		populateMenu(inflater, menuView, items);
		return contentView;
	}

	private void populateMenu(LayoutInflater inflater, LinearLayout menuView, List items) {
		for (Object elm : items) {
            MenuItem item = (MenuItem) elm;
			// An invisible group is skipped before recursion, so its children are hidden too.
			if (!item.visible)
				continue;
			if (item instanceof MenuSeparatorItem) {
				View separator = inflater.inflate(LayoutIds.garmevio_menu_separator, menuView, false);
				separator.setBackgroundColor(separatorColor);
				menuView.addView(separator);
				continue;
			}
			if (item instanceof MenuGroupItem) {
				View groupLbl = inflater.inflate(LayoutIds.garmevio_menu_group, menuView, false);
				((TextView)groupLbl.findViewById(ResourceIds.mText)).setText(item.title);
                ((TextView)groupLbl.findViewById(ResourceIds.mText)).setTextColor(groupTextColor);
				menuView.addView(groupLbl);
				// Children go into the same menuView, so nesting shows only as order; no nested
				// container is created.
				populateMenu(inflater, menuView, ((MenuGroupItem) item).children);
			} else {
				LinearLayout menuItem = (LinearLayout)inflater.inflate(LayoutIds.garmevio_menu_item, null);
				if (item.clickable) {
					// The tag carries the item's listener for MenuItemClickListener, which casts
					// it to View.OnClickListener.
					menuItem.setTag(item.listener);
					menuItem.setOnClickListener(itemClickListener);
				} else {
					menuItem.findViewById(ResourceIds.mIcon).setEnabled(false);
					menuItem.findViewById(ResourceIds.mText).setEnabled(false);
					// Non-clickable items get no click listener and are drawn at 20% opacity.
					menuItem.setAlpha(0.2F);
				}
				((ImageView)menuItem.findViewById(ResourceIds.mIcon)).setImageBitmap(item.icon);
				((TextView)menuItem.findViewById(ResourceIds.mText)).setText(item.title);
                ((TextView)menuItem.findViewById(ResourceIds.mText)).setTextColor(itemTextColor);

                menuView.addView(menuItem);
 			}
 		}
 	}
}
