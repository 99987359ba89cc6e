/*
 * Parcelable.Creator written with raw Object types; it rebuilds a SavedTriState from a parcel and
 * makes arrays of them.
 */
package ch.garmevio.common.components;

import android.os.Parcel;
import android.os.Parcelable;

class SavedTriStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new SavedTriState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedTriState[size];
    }
}
