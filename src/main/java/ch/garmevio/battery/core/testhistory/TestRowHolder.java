/*
 * Holds the views of one test list row, set by TestAdapter.getView as the row's tag.
 */
package ch.garmevio.battery.core.testhistory;

import android.widget.ImageView;
import android.widget.TextView;

public class TestRowHolder {
    public ImageView icon;
    public TextView typeView;
    public TextView durationView;
    public TextView changeView;
    public TextView timeView;
    public ImageView uploadedIcon;
}
