/*
 * Supplies the cells of the form grid. Each WidgetSize item is drawn into a bitmap by
 * WidgetBitmapRenderer and shown centered in a padded 120 dp cell. Cells and bitmaps are created
 * anew on every getView call, and convertView is not reused.
 */
package ch.garmevio.battery.core.configure_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch.garmevio.battery.core.components.WidgetBitmapRenderer;
import ch.garmevio.battery.core.widgets.WidgetSize;
import ch.garmevio.common.device.AndroidUtils;

import java.util.List;

public class WidgetFormAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must hold WidgetSize objects, because getView casts each element.
	 */
	private List items;

	public WidgetFormAdapter(Context context, List items) {
		this.context=context;
		this.items=items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WidgetSize settings=(WidgetSize)items.get(position);

        int height=(int)AndroidUtils.dpToPx(120);
        int padding=(int)AndroidUtils.dpToPx(20);

        LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.setPadding(padding, padding, padding, padding);

        ImageView image=new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, height-padding*2));
        Bitmap bitmap= WidgetBitmapRenderer.renderWidget(context, settings);
        image.setImageBitmap(bitmap);

        layout.addView(image);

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
		// The position doubles as the id.
		return position;
	}

}
