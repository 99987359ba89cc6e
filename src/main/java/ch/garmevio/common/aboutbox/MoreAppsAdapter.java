/*
 * Feeds the more-apps ListView. Position 0 is a header row showing headerText, and each later
 * position shows the MoreApp one index earlier. Icons come from bundled resources when the name
 * matches a known file, otherwise from the icon server through ImageLoaderManager. getItem, getApp
 * and isEnabled all use the same one-step shift, so clicks and lookups skip the header.
 */
package ch.garmevio.common.aboutbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.garmevio.common.FeedbackTypeIds;
import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsAdapter extends ArrayAdapter {
	
    private Context context;
    private List items;
    private int itemLayout;
    private LayoutInflater inflater;
    private int headerLayout;
    private String headerText;
    /**
     * Parallel to iconResIds: the name at index i maps to the resource at index i.
     */
    private final String[] iconNames = {
        "icon-cutehoroscope-color-2x.png",
        "icon-ledflash-color-2x.png",
        "icon-battery-color-2x.png",
        "icon-safesleep-color-2x.png"
    };
    private final int[] iconResIds = {
        FeedbackTypeIds.appicons_horoscope,
        FeedbackTypeIds.appicons_ledflash,
        FeedbackTypeIds.appicons_battery,
        FeedbackTypeIds.appicons_safesleep
    };

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    public MoreAppsAdapter(Context context, List items, String headerText) {
        // The superclass gets the caller's list and counts it, while lookups use this copy.
        super(context, LayoutIds.about_box_moreapps_item, ResourceIds.mName, items);
        this.context = context;
        this.items = new ArrayList(items);
        this.itemLayout = LayoutIds.about_box_moreapps_item;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayout = LayoutIds.about_box_moreapps_header;
        this.headerText = headerText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        if (position == 0) {
            // convertView is not reused, so each call inflates a fresh row.
            currentView = inflater.inflate(headerLayout, null);
            TextView moreAppsText = (TextView)currentView.findViewById(ResourceIds.mMoreAppsText);
            moreAppsText.setText(headerText);
        }
        else {
            currentView = inflater.inflate(itemLayout, null);
            AppViewHolder holder = new AppViewHolder();
            holder.icon = (ImageView) currentView.findViewById(ResourceIds.mImage);
            holder.name = (TextView) currentView.findViewById(ResourceIds.mName);
            holder.description = (TextView) currentView.findViewById(ResourceIds.mDescription);

            currentView.setTag(holder);

            //Fill view with data

            String imageName = ((MoreApp) items.get(toAppPosition(position))).iconName;
            // Names without "-2x" get it before ".png", so icon-battery-color.png becomes
            // icon-battery-color-2x.png, which matches a bundled icon.
            if (imageName.indexOf("-2x") == -1)
                imageName = imageName.replace(".png", "-2x.png");
            int iconResource = iconResource(imageName);
            // A result of 0 means no bundled icon, so the image loads from the server base URL
            // plus the name.
            if (iconResource > 0)
                    holder.icon.setImageResource(iconResource);
            else {
                String appsIconBase = AndroidUtils.serverUrl("http://www.appmaker.example/appicons/");
                String iconUrl = appsIconBase + imageName;
                ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(this.context);
                imageLoader.display(holder.icon, iconUrl);
            }

            holder.name.setText(((MoreApp) items.get(toAppPosition(position))).name);
            holder.description.setText(((MoreApp) items.get(toAppPosition(position))).description);
        }
        return currentView;
    }

    public int getCount() {
        // One extra row is added for the header, so three apps give four rows.
        return super.getCount() + 1;
    }

    public boolean isEnabled(int position)
    {
        // Position 0 maps to -1, so the header row cannot be clicked.
        return toAppPosition(position) >= 0 && toAppPosition(position) < items.size();
    }

    public MoreApp getApp(int position) {
        return (MoreApp) items.get(toAppPosition(position));
    }

    private int toAppPosition(int adapterPosition) {
        // Adapter position 1 is app 0.
        return adapterPosition-1;
    }


    /**
     * Returns the first matching resource id, or 0 for an unknown name. The loop stops at the
     * shorter array.
     */
    private int iconResource(String name) {
        int result = 0;
        for (int i = 0; i < iconNames.length && i < iconResIds.length; i++) {
            if (iconNames[i].equals(name)) {
                result = iconResIds[i];
                break;
            }
        }
        return result;
    }


}
