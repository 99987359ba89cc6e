package com.inmobi.re.controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the InMobi ads SDK (not served): a Parcelable that writes and reads its public
 * instance fields, in declaration order.
 */
public class JSController$ReflectedParcelable implements Parcelable {

    public JSController$ReflectedParcelable() {
    }

    protected JSController$ReflectedParcelable(Parcel parcel) {
        try {
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(this, parcel.readValue(getClass().getClassLoader()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    parcel.writeValue(field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
