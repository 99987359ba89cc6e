/*
 * Shows a list of BatteryTest records as rows of the item_test layout, one row per list entry.
 * getView builds a fresh row on each call, caches its child views in a TestRowHolder as the row's
 * tag, then fills in the type icon and short name, the formatted duration, the change as a
 * percentage, the date and the uploaded marker, and tints the duration and change cells of fake
 * tests. getCount and getView both read the list passed to the constructor.
 */
package ch.garmevio.battery.core.testhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.util.GregorianCalendar;
import java.util.List;

public class TestAdapter extends ArrayAdapter {
    private int layoutRes;
    private Context context;
    private List tests;
    private LayoutInflater inflater;

    public TestAdapter(Context context, List tests)
    {
        super(context, R.layout.item_test, R.id.mName, tests);

        this.context = context;
        this.tests = tests;
        layoutRes = R.layout.item_test;
        inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // create a new view of my layout and inflate it in the row
        convertView = inflater.inflate( layoutRes, null );

        TestRowHolder rowHolder = new TestRowHolder();
        rowHolder.icon = (ImageView) convertView.findViewById( R.id.mImage );
        rowHolder.typeView = (TextView)convertView.findViewById(R.id.mType);
        rowHolder.durationView = (TextView)convertView.findViewById(R.id.mDuration);
        rowHolder.changeView = (TextView)convertView.findViewById(R.id.mChange);
        rowHolder.timeView = (TextView)convertView.findViewById(R.id.mTime);
        rowHolder.uploadedIcon = (ImageView) convertView.findViewById( R.id.mUploaded );
        // Save row data set elements for later use
        convertView.setTag(rowHolder);

        // Set labels and icons
        BatteryTest test = (BatteryTest)tests.get(position);

        rowHolder.icon.setImageResource(test.getIconRes());
        rowHolder.typeView.setText(test.getShortName(context));

        rowHolder.durationView.setText(AndroidUtils.formatDurationHms(test.duration));
        // change is a fraction; 0.0537 becomes 5.37, rounds to 5 and shows as 5%.
        rowHolder.changeView.setText((Math.round(test.change * 100)) + "%");

        GregorianCalendar dt = new GregorianCalendar();
        dt.setTimeInMillis(test.time);
        rowHolder.timeView.setText(AndroidUtils.formatDate(dt, "."));
        // Set "uploaded" icon visibility
        rowHolder.uploadedIcon.setVisibility(test.uploaded ? View.VISIBLE : View.INVISIBLE);

        // Set background colors
        rowHolder.durationView.setBackgroundColor(test.fake != 0 ? -R.attr.drawerArrowStyle : 0);
        // Same tint as the duration cell; real tests (fake 0) get color 0, which is fully
        // transparent.
        rowHolder.changeView.setBackgroundColor(test.fake != 0 ? -R.attr.drawerArrowStyle : 0);
        return convertView;
    }

    @Override
    public int getCount(){
        // Counts the list held here, the same one getView indexes.
        return tests.size();
    }
}
