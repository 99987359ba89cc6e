/*
 * Groups one more-apps row's icon, name and description views for the row's tag.
 */
package ch.garmevio.common.aboutbox;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView description;    
}
