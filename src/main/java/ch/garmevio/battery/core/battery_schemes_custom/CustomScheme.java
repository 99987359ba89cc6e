/*
 * User-editable color scheme that keeps its own copies of a color array and a point array, with
 * matching indexes. The color for a battery level comes from the base class's interpolateColor
 * over the colors. The points are stored, copied and parcelled alongside the colors. Copies are
 * made on construction, in getColors and getPoints, and on clone, so callers never share the
 * stored arrays.
 */
package ch.garmevio.battery.core.battery_schemes_custom;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import ch.garmevio.common.schemes.ColorScheme;

import java.util.Arrays;

public class CustomScheme extends ColorScheme {
    
    @Override
	public Object clone() {
		// Deep copy through the constructor, which copies both arrays and every PointF.
		return copyScheme();
	}


	private String key;
    private String title;
    private int[] colors;
    private PointF[] points;

    public CustomScheme( String key, String title, int[] colors, PointF[] points )
    {
        this.key = key;
        this.title = title;
        // A null colors or points array, or a null element in points, makes this constructor throw
        // NullPointerException.
        this.colors = Arrays.copyOf( colors, colors.length );
        this.points = new PointF[points.length];
        for( int i=0; i < this.points.length; i++ )
        {
            this.points[i] = new PointF( points[i].x, points[i].y );
        }
    }


    @Override
    public boolean isCustom() {
        return true;
    }


    @Override
    public String getKey() {
        return this.key;
    }


    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public int getColor( float level ) {
        return interpolateColor( colors, level );
    }


    /* ***************************
    //                          //
                P A R C E L
    //                          //
    *************************** */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order after the base fields must match readFromParcel: key, title, colors, points.
        super.writeToParcel(dest, flags);
        dest.writeString( key );
        dest.writeString( title );
        dest.writeIntArray(colors);
        dest.writeTypedArray(points, flags);
    }

    /**
     * Reuses the base class's creator rather than defining one here.
     */
    public static final Parcelable.Creator CREATOR = ColorScheme.CREATOR;

    @Override
    protected void readFromParcel(Parcel source) {
        // same order as written in writeToParcel
        key = source.readString();
        title = source.readString();
        colors = source.createIntArray();
        points = source.createTypedArray(PointF.CREATOR);
    }


    /* ***************************
    //                          //
             E X T R A
    //                          //
    *************************** */
    /** Set a single color at the given index, together with its point */
    public void setColorAt( int index, int color, PointF newPoint ) {
        // An out-of-range index is ignored with no error; otherwise the color and a copy of
        // newPoint are set at the same index so the two arrays stay aligned.
        if (index >= 0 && index < colors.length) {
            colors[index] = color;
            points[index] = new PointF( newPoint.x, newPoint.y );
        }
    }


    public int[] getColors() {
        return Arrays.copyOf( colors, colors.length );
    }


    public PointF[] getPoints() {
        PointF[] out = new PointF[points.length];
        for( int i=0; i < points.length; i++ )
        {
            out[i] = new PointF( points[i].x, points[i].y );
        }
        return out;
    }


    public int getColorCount() {
        return colors.length;
    }


    public CustomScheme copyScheme() {
        // Passes the current arrays to the constructor, which copies them.
        return new CustomScheme( key, title, colors, points );
    }

}
