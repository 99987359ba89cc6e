/*
 * Subclasses supply getColor and isCustom and may override the key, title and description, which
 * default to null. interpolateColor is the shared helper for blending a small array of colours
 * across the 0 to 1 range. Parcelling writes a fixed header and then calls writeExtraData, and
 * CREATOR is a ColorSchemeCreator.
 */
package ch.garmevio.common.schemes;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A battery colour scheme: the colour of the battery at each charge level from 0 to 1. The
 * built-in schemes are listed in ColorSchemes; the app adds its own.
 *
 * A parcel holds the class name and key, then whatever a subclass writes after them, through an
 * override of writeToParcel or writeExtraData, and reads back in readFromParcel.
 */
public abstract class ColorScheme implements Parcelable {

    public abstract int getColor(float level);

    public abstract boolean isCustom();

    public String getKey() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * True when only the levels 0, 0.5 and 1 carry colours of their own, as in the app's custom
     * schemes; the levels between are blended.
     */
    public boolean usesKeyLevelsOnly() {
        // Follows isCustom unless a subclass overrides it.
        return isCustom();
    }

    /**
     * Blends the colours spread evenly over the levels 0 to 1: one colour is used for every
     * level, three are the colours at 0, 0.5 and 1.
     */
    protected int interpolateColor(int[] colors, float level) {
        // A single colour makes every level the same colour. The array must hold at least one
        // colour, since with none the index below goes negative.
        if (colors.length == 1) {
            return colors[0];
        }
        // The level is clamped to 0 to 1 and stretched over the gaps between colours. With three
        // colours and level 0.75, position is 1.5.
        float position = Math.max(0f, Math.min(1f, level)) * (colors.length - 1);
        // The min keeps index + 1 inside the array at level 1. For three colours position is 2,
        // index becomes 1 and t becomes 1, so the result is exactly the last colour.
        int index = Math.min((int) position, colors.length - 2);
        // t is the fraction of the way from colors[index] to colors[index + 1]; 1.5 gives index 1
        // and t 0.5.
        float t = position - index;
        int from = colors[index];
        int to = colors[index + 1];
        // Each channel, alpha included, is blended on its own and rounded. Red going from 0 to 255
        // at t 0.5 gives 127.5, which rounds to 128.
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first and the key second, and readers must take them in that order
        // before any extra data.
        dest.writeString(getClass().getName());
        // With the default getKey this writes a null string.
        dest.writeString(getKey());
        // Subclass data always follows the two header strings.
        writeExtraData(dest);
    }

    /**
     * Does nothing by default, so a scheme without an override parcels only its class name and
     * key.
     */
    protected void writeExtraData(Parcel parcel) {
    }

    /**
     * Empty by default; a subclass that writes extra data reads it back here, in the same order.
     */
    protected void readFromParcel(Parcel source) {
    }

    public static final Parcelable.Creator CREATOR = new ColorSchemeCreator();
}
