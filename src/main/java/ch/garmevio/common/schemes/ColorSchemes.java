/*
 * Holds the fixed array of built-in schemes and serves it three ways: as a fresh list copy, by
 * lookup on key, and as its first element for the default. ColorSchemeCreator relies on findScheme
 * to hand back the shared instance when rebuilding from a parcel.
 */
package ch.garmevio.common.schemes;

import ch.garmevio.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The built-in colour schemes; the first is the default: red when empty, through orange and
 * yellow, to green when full.
 */
public class ColorSchemes {

    private static final ColorScheme[] schemes = {
        new LevelScheme("TRAFFIC_LIGHT", R.string.scheme_traffic_light,
                new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A, 0xFF4CAF50})
    };

    /**
     * A new list on every call, so callers may add to it.
     */
    public static List getSchemes() {
        return new ArrayList(Arrays.asList(schemes));
    }

    /**
     * The built-in scheme with this key, or null.
     */
    public static ColorScheme findScheme(String key) {
        for (ColorScheme scheme : schemes) {
            // The stored key is the receiver of equals, so a null argument matches nothing and the
            // method returns null.
            if (scheme.getKey().equals(key)) {
                return scheme;
            }
        }
        return null;
    }

    public static ColorScheme getDefaultScheme() {
        return schemes[0];
    }
}
