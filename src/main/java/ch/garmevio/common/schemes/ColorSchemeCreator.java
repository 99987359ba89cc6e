/*
 * Turns parcel data back into a colour scheme. The parcel must hold the scheme's class name and
 * then its key. A key that ColorSchemes knows returns the shared built-in object, and nothing more
 * is read. Otherwise the class is built reflectively and then reads its own remaining data.
 */
package ch.garmevio.common.schemes;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Rebuilds a scheme from a parcel: a built-in one by its key, any other by its class, made with
 * empty values and then filled by readFromParcel.
 */
class ColorSchemeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        String className = source.readString();
        ColorScheme scheme = ColorSchemes.findScheme(source.readString());
        if (scheme != null) {
            return scheme;
        }
        try {
            // Only the first constructor that getConstructors reports is used.
            Constructor constructor = Class.forName(className).getConstructors()[0];
            Class[] types = constructor.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Array parameters get empty arrays and all others get null, as placeholders for
                // readFromParcel to overwrite.
                values[i] = types[i].isArray() ? Array.newInstance(types[i].getComponentType(), 0) : null;
            }
            scheme = (ColorScheme) constructor.newInstance(values);
        } catch (Exception e) {
            throw new IllegalStateException("cannot rebuild colour scheme " + className, e);
        }
        // Only reached for a scheme built here, so built-in schemes never consume further parcel
        // data.
        scheme.readFromParcel(source);
        return scheme;
    }

    @Override
    public Object[] newArray(int size) {
        return new ColorScheme[size];
    }
}
