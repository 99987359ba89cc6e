/*
 * Parcelable creator for RunTestSequence.TestTask: createFromParcel passes the parcel to
 * TestTask's Parcel constructor, and newArray returns a typed array of the requested size.
 */
package ch.garmevio.battery.core.calibrate;

import android.os.Parcel;
import android.os.Parcelable;

final class TestTaskCreator implements Parcelable.Creator
{
    public RunTestSequence.TestTask readTestTask(Parcel in)
    {
        return  new RunTestSequence.TestTask(in);
    }

    public RunTestSequence.TestTask[] newTestTaskArray(int size)
    {
        return new RunTestSequence.TestTask[size];
    }

    public Object createFromParcel(Parcel source)
    {
        return readTestTask(source);
    }

    public Object[] newArray(int size)
    {
        return newTestTaskArray(size);
    }
}
