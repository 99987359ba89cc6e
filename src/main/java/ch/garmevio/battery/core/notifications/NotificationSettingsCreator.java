/*
 * Parcelable creator for NotificationSettings. The framework calls createFromParcel and newArray,
 * which pass the work to readSettings, built on the parcel constructor, and to
 * createSettingsArray.
 */
package ch.garmevio.battery.core.notifications;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSettingsCreator implements Parcelable.Creator
{
    NotificationSettingsCreator()
    {
    }

    public NotificationSettings readSettings(Parcel parcel)
    {
        return new NotificationSettings(parcel);
    }

    public NotificationSettings[] createSettingsArray(int i)
    {
        return new NotificationSettings[i];
    }

    @Override
    public NotificationSettings createFromParcel(Parcel parcel)
    {
        return readSettings(parcel);
    }

    /**
     * Returns an array of i null slots for the framework to fill.
     */
    @Override
    public NotificationSettings[] newArray(int i)
    {
        return createSettingsArray(i);
    }
}
