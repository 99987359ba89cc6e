/*
 * Gathers the BatteryView drawable resource ids under their R.drawable names, so drawing code
 * refers to this class and not to R itself. Each field only copies an id and holds no bitmap.
 */
package ch.garmevio.common.heavy.markers;

import ch.garmevio.common.R;

/**
 * Bitmaps that BatteryView draws, as aapt numbers them in R.drawable.
 */
public final class BatteryDrawables {
    /**
     * Parts of the empty battery shell, the middle split into three pieces.
     */
    public static final int battery_empty_middle_1 = R.drawable.battery_empty_middle_1;
    public static final int battery_empty_middle_2_1px = R.drawable.battery_empty_middle_2_1px;
    public static final int battery_empty_middle_3 = R.drawable.battery_empty_middle_3;
    public static final int battery_empty_top_bottom = R.drawable.battery_empty_top_bottom;
    /**
     * Gloss layer pieces drawn over the battery.
     */
    public static final int battery_glossiness_1 = R.drawable.battery_glossiness_1;
    public static final int battery_glossiness_2_1px = R.drawable.battery_glossiness_2_1px;
    public static final int battery_glossiness_3 = R.drawable.battery_glossiness_3;
    /**
     * Liquid fill pieces, a thin middle strip and the top and bottom ends.
     */
    public static final int battery_liquid_middle_1px = R.drawable.battery_liquid_middle_1px;
    public static final int battery_liquid_top_bottom = R.drawable.battery_liquid_top_bottom;
    /**
     * Metal caps at the two ends of the battery.
     */
    public static final int battery_metal_bottom = R.drawable.battery_metal_bottom;
    public static final int battery_metal_top = R.drawable.battery_metal_top;
    /**
     * The bubble and outlet bitmaps drawn with the battery.
     */
    public static final int for_battery_bubble = R.drawable.for_battery_bubble;
    public static final int for_battery_outlet = R.drawable.for_battery_outlet;
}
