/*
 * Gathers the ColorPicker drawable resource ids under their R.drawable names, copying each id
 * only.
 */
package ch.garmevio.common.heavy.placeholders;

import ch.garmevio.common.R;

/**
 * Bitmaps that ColorPicker draws, as aapt numbers them in R.drawable.
 */
public final class ColorPickerDrawables {
    /**
     * The base picker image; the three below are its arrow, selector and white lock.
     */
    public static final int color_picker = R.drawable.color_picker;
    public static final int color_picker_arrow = R.drawable.color_picker_arrow;
    public static final int color_picker_selector = R.drawable.color_picker_selector;
    public static final int color_picker_whitelock = R.drawable.color_picker_whitelock;
}
