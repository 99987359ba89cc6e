package com.inmobi.re.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the InMobi ads SDK (not served): rebuilds resize properties from a parcel.
 */
class ResizePropertiesCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new JSController$ResizeProperties(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new JSController$ResizeProperties[size];
    }
}
