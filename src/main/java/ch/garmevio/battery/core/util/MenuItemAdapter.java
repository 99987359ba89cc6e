/*
 * Adapts a list of ActionItem objects into icon-and-label rows for lists and spinners, drawing
 * disabled items with their disabled icon and grey text. Rows reuse views through a
 * MenuItemViewHolder kept in the view tag, and the drop-down view uses the same row drawing.
 */
package ch.garmevio.battery.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import che.smalltech.battery.free.R;

import java.util.List;

/**
 * MenuItemAdapter class holds all actionItems.
 */
public class MenuItemAdapter extends ArrayAdapter implements SpinnerAdapter {

    Context context;
    /**
     * Raw list; every element is cast to ActionItem when drawn or queried, so each element must be
     * an ActionItem.
     */
    List items;
    int itemLayout;

    private LayoutInflater inflater;

    /**
     * Constructor
     *
     * @param context Context
     * @param items List<ActionItem>
     */
    public MenuItemAdapter(Context context,
                           List items)
    {
        super(context, R.layout.dialog_menu_item, R.id.mDialogMenuItemText, items);

        this.context = context;
        this.items = items;
        this.itemLayout = R.layout.dialog_menu_item;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent)
    {
        View v = convertView;
        MenuItemViewHolder holder;

        // Only a freshly inflated row gets a new holder; a recycled row already carries one in its
        // tag.
        if (v == null) {
            v = inflater.inflate(itemLayout, null);

            holder = new MenuItemViewHolder();
            holder.icon = (ImageView) v.findViewById(R.id.mDialogMenuItemImage);
            holder.label = (TextView) v.findViewById(R.id.mDialogMenuItemText);

            v.setTag(holder);

        } else {
            holder = (MenuItemViewHolder) v.getTag();
        }

        // Icon, label and color are set on every call because a recycled row still shows its
        // previous item.
        holder.icon.setImageResource( ((ActionItem)items.get(position)).enabled ? ((ActionItem)items.get(position)).enabledIcon : ((ActionItem)items.get(position)).disabledIcon );
        holder.label.setText(((ActionItem)items.get(position)).text);
        // Opaque black for enabled items, opaque grey for disabled ones.
        holder.label.setTextColor( ((ActionItem)items.get(position)).enabled ? 0xFF000000 : 0xFF888888 );

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled items report false, so the list does not treat them as clickable.
        return ((ActionItem)items.get(position)).enabled;
    }

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
