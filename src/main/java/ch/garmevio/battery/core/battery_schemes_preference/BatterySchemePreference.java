/*
 * Preference row whose summary shows the current scheme's title followed by eleven colored square
 * swatches, sampling the scheme at battery levels 0 to 1 in steps of 0.1.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.content.Context;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.common.schemes.ColorScheme;

public class BatterySchemePreference extends Preference {

    private static final String swatchChar = Character.toString( '\u25A0' );
    private static final String barChar = Character.toString( '\u25AC' );

    public BatterySchemePreference( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }


    public BatterySchemePreference( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    @Override
    public CharSequence getSummary() {
        ColorScheme scheme = SchemeHolder.getColorScheme();

        String summary = scheme.getTitle() +"  ";

        // build the string and record where the swatches are
        int swatchCount = 11;
        int[] summarySegmentStartAt = new int[swatchCount];
        int[] colors = new int[swatchCount];
        // The level is i*10/100, so i=0 gives 0.0, i=5 gives 0.5 and i=10 gives 1.0; each swatch's
        // start offset is recorded before it is appended.
        for( int i=0; i <= 10; i++ ) {
            summarySegmentStartAt[i] = summary.length();
            summary += swatchChar;
            // get color
            colors[i] = scheme.getColor( i * 10 / 100.0f );
        }
        SpannableString sb = new SpannableString(summary);
        for( int i = 0; i < summarySegmentStartAt.length; i++ ) {
            // Each span covers one swatch: for the title "Blue" the text before the swatches is
            // "Blue  ", so swatch i covers offsets 6+i to 7+i.
            sb.setSpan( new ForegroundColorSpan( colors[i] ), summarySegmentStartAt[i], summarySegmentStartAt[i] + swatchChar.length(), 0 );
        }

        return sb;
    }

}
