/*
 * Caches a menu row's icon and label views in the row's tag.
 */
package ch.garmevio.battery.core.util;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuItemViewHolder {
    public ImageView icon;
    public TextView label;
}
