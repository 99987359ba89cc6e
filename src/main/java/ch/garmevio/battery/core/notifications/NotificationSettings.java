/*
 * Holds a snapshot of the notification options (icon on, extra info on, icon design and variant,
 * and the list of info units) and carries it between components as a Parcelable. It is built
 * either from the dialog's adapter or from stored Settings. It also maps a design, variant and
 * percentage to a drawable resource.
 */
package ch.garmevio.battery.core.notifications;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationSettings implements Parcelable
{

    /**
     * The list stores the result of each unit's copy(), not the adapter's own items.
     */
    public NotificationSettings(boolean showIcon, boolean showMore, int design, int variant, NotificationUnitAdapter adapter)
    {
        this.showIcon = showIcon;
        this.showMore = showMore;
        this.design = design;
        this.variant = variant;
        this.infoUnits = new ArrayList(adapter.getCount());
        for (int i=0;i < adapter.getCount();i++) {
            this.infoUnits.add(((InfoUnit) adapter.getItem(i)).copy());
        }
    }

    private NotificationSettings(){

    }

    public boolean showIcon;

    public boolean showMore;

    public int design;

    public int variant;

    public List infoUnits;

    public static NotificationSettings load(Context context)
    {
        NotificationSettings settings = new NotificationSettings();
        settings.showIcon = Settings.isNotificationIconOn(context);
        settings.showMore = Settings.isNotificationMoreOn(context);
        settings.design = Settings.getNotificationIconDesign(context);
        settings.variant = Settings.getNotificationIconVariant(context);
        settings.infoUnits = Settings.getNotificationUnits(context);
        return settings;
    }

    public int getActiveUnitCount() {
        // With extra info switched off no unit counts as active, even when the list holds some.
        return showMore ? infoUnits.size() : 0;
    }

    public static int getIconResId(Context context, int percent, int design, int variant)
    {
        // Builds names such as "d2_v1_05" for design 2, variant 1 and 5 percent; getIdentifier
        // gives 0 when no drawable has that name.
        String name = String.format(Locale.US, "d%d_v%d_%02d", design, variant, percent);
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, and the Parcel constructor must read the fields in
        // exactly this order.
        dest.writeByte((byte)(showIcon ? 1 : 0));
        dest.writeByte((byte)(showMore ? 1 : 0));
        dest.writeInt(design);
        dest.writeInt(variant);
        dest.writeList(infoUnits);
    }

    NotificationSettings(Parcel in){
        showIcon = in.readByte()!=0;
        showMore = in.readByte()!=0;
        design = in.readInt();
        variant = in.readInt();
        // The 4 is only an initial capacity; readList appends however many units were written.
        infoUnits = new ArrayList(4);
        in.readList(infoUnits, InfoUnit.class.getClassLoader());
    }

    public static final Creator CREATOR = new NotificationSettingsCreator();

}
