/*
 * Supplies the editable rows of the notification info-unit list, each showing a bullet, the unit's
 * label, and promote and delete buttons. Rows are inflated from itemLayout, not from the resource
 * passed to the superclass. setItemsEnabled switches every row's controls on or off by redrawing
 * the rows.
 */
package ch.garmevio.battery.core.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.util.BulletIcon;
import ch.garmevio.battery.core.util.StatusTextBuilder;

import che.smalltech.battery.free.R;

public class NotificationUnitAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private int itemLayout;
    private boolean enabled;

    public NotificationUnitAdapter(Context context)
    {
        super(context, R.layout.about_box_moreapps_item, R.id.mName);
        this.context = context;
        itemLayout = R.layout.notifications_dialog_preference_listitem_infounit;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        InfoUnit unit = (InfoUnit)getItem(position);
        if (convertView==null)
        {
            // The row is inflated without a parent; the caller decides where it is attached.
            convertView = inflater.inflate(itemLayout, null);
        }

        TextView plusView = ((TextView) convertView.findViewById(R.id.mPlus));
        TextView text = ((TextView) convertView.findViewById(R.id.mText));
        ImageButton promote = ((ImageButton) convertView.findViewById(R.id.mPromote));
        ImageButton delete = ((ImageButton) convertView.findViewById(R.id.mDelete));

        StatusTextBuilder builder = new StatusTextBuilder();
        builder.append(" ", BulletIcon.WHITE_BULLET);
        plusView.setText(builder.build());

        text.setText(unit.label);
        // The first unit has no row above it, so its promote button is hidden; a reused row
        // shows it again.
        promote.setVisibility(position==0 ? View.INVISIBLE : View.VISIBLE);

        // The flag is applied on every call, so a recycled row never keeps an old enabled state.
        plusView.setEnabled(enabled);
        text.setEnabled(enabled);
        promote.setEnabled(enabled);
        delete.setEnabled(enabled);

        return convertView;
    }

    public void setItemsEnabled(boolean b)
    {
        enabled = b;
        // The redraw is requested even when the flag is unchanged, and it also reaches every
        // registered DataSetObserver.
        notifyDataSetChanged();
    }
}
