/*
 * Builds the list rows for InfoUnit entries. Each row is a fixed-height horizontal strip with an
 * icon box and a label. Category entries also get a trailing arrow. The largeText flag picks white
 * 18 sp text or light gray 15 sp text; SelectUnitFragment sets it only for its category folder. A
 * new row is built on every call and convertView is not reused.
 */
package ch.garmevio.battery.core.configure_widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.util.List;

public class InfoUnitAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must hold InfoUnit objects, because getView casts each element.
	 */
	private List items;
	private boolean largeText;

	public InfoUnitAdapter(Context context, List items, boolean largeText) {
		this.context=context;
		this.items=items;
		this.largeText=largeText;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoUnit item=(InfoUnit)items.get(position);

		// A 70 dp row with 3 dp top and bottom padding leaves 64 dp inside, enough for the 60 dp
		// icon box.
		int height=(int)AndroidUtils.dpToPx(70);
		int padding=(int)AndroidUtils.dpToPx(3);
        
        LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.setPadding(0, padding, 0, padding);
        
        LinearLayout iconLayout=new LinearLayout(context);
        int iconSize=(int)AndroidUtils.dpToPx(60);
        // The same margin is used on both sides of the icon box and of the category arrow.
        int margin=(int)AndroidUtils.spToPx(6);
        LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(margin, 0, margin, 0);
        iconLayout.setLayoutParams(iconParams);
        iconLayout.setGravity(Gravity.CENTER);

        ImageView image=new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setImageBitmap(item.getIcon(context));
        
        TextView textView=new TextView(context);
        textView.setText(item.label);
        textView.setGravity(Gravity.LEFT);
        if(largeText) {
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(18);
        } else {
            textView.setTextColor(Color.LTGRAY);
            textView.setTextSize(15);
        }
        LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(textParams);

        iconLayout.addView(image);
        layout.addView(iconLayout);
        layout.addView(textView);
        
        // folder entries get an arrow
        if(item.getType()==InfoUnitFactory.TYPE_ADDITIONAL_CATEGORY) {
        	ImageView arrow=new ImageView(context);
        	LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	arrowParams.setMargins(margin, 0, margin, 0);
        	arrow.setLayoutParams(arrowParams);
        	// Added after the label, so the arrow is the last child of the row.
        	arrow.setImageResource(R.drawable.more_items_arrow);
        	layout.addView(arrow);
        }

		return layout;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

}
