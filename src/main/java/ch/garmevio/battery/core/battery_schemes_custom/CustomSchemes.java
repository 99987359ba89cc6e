/*
 * Resolves color schemes by id. Built-in schemes come from ColorSchemes. Three custom slots, one
 * with a single color and two with several colors, are loaded from SettingsPrefs, or built with
 * default colors when nothing is saved. The slot tables ids, names and pointCounts are parallel
 * arrays indexed by slot number.
 */
package ch.garmevio.battery.core.battery_schemes_custom;

import android.graphics.PointF;

import ch.garmevio.battery.core.settings.SettingsPrefs;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.schemes.ColorScheme;
import ch.garmevio.common.schemes.ColorSchemes;

import che.smalltech.battery.free.R;

import java.util.Arrays;
import java.util.List;

public class CustomSchemes {

    private static final String[] ids = {
        "ONE_COLOR_0",
        "MY_COLORS_0",
        "MY_COLORS_1"
    };
    /**
     * Names are read from resources when the class loads, so BaseApplication.getInstance() must
     * already return the app at that point.
     */
    private static final String[] names = {
        BaseApplication.getInstance().getString( R.string.one_color ),
        myColorsName( 0 ),
        myColorsName( 1 )
    };

    private static final int[] pointCounts = { 1, 3, 3 };

    private static final int[] singleColors = { 0xff888888 };

    private static final int[] multiColors  = {
        0xff444444,
        0xffcccccc,
        0xffffffff
    };


    private static String myColorsName( int versionNumber ) {
        // Replaces "#1" with a letter counted from 'A': version 0 gives A and version 1 gives B.
        return BaseApplication.getInstance().getString( R.string.my_colors ).replace( "#1", "" + (char) ('A' + versionNumber) );
    }


    public static List getAllSchemes() {
        List list = ColorSchemes.getSchemes();
        for (String id : ids) {
            list.add(getScheme(id));
        }
        return list;
    }

    
    public static ColorScheme getScheme( String id ) {

        ColorScheme o = ColorSchemes.findScheme( id );
        // Built-in schemes come first. A custom id with no saved scheme gets its slot defaults,
        // and an unknown id gets the global default scheme.
        if( o == null ){
            for( int i=0; i < ids.length; i++ )
            {
                if( id.equals( ids[i] ) ) {
                    CustomScheme output = SettingsPrefs.loadCustomScheme( ids[i], names[i] );
                    if( output == null ) {
                        return createDefaultScheme( i );
                    }
                    return output;
                }
            }
            return getDefaultScheme();
        }
        return o;

    }

    public static ColorScheme getDefaultScheme() {
        return ColorSchemes.getDefaultScheme();
    }


    public static CustomScheme createDefaultScheme( int n ) {
        PointF[] defaultPoints = new PointF[pointCounts[n]];
        // Every slot holds the same PointF(0,0); the CustomScheme constructor copies each one into
        // its own object.
        Arrays.fill( defaultPoints, new PointF(0,0) );
        return new CustomScheme(
                ids[n],
                names[n],
                pointCounts[n] == 1 ? singleColors : multiColors,
                defaultPoints );
    }


    public static String getDefaultSchemeId() {
        return ids[0];
    }

}
