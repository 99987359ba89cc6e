/*
 * Parcelable creator for RunTestSequence: createFromParcel hands the parcel to RunTestSequence's
 * Parcel constructor, and newArray returns a typed array of the requested size.
 */
package ch.garmevio.battery.core.calibrate;

import android.os.Parcel;
import android.os.Parcelable;

final class RunTestSequenceCreator implements Parcelable.Creator
{
    public RunTestSequence readRunTestSequence(Parcel in)
    {
        return  new RunTestSequence(in);
    }

    public RunTestSequence[] newRunTestSequenceArray(int size)
    {
        return new RunTestSequence[size];
    }

    public Object createFromParcel(Parcel source)
    {
        return readRunTestSequence(source);
    }

    public Object[] newArray(int size)
    {
        return newRunTestSequenceArray(size);
    }
 };
