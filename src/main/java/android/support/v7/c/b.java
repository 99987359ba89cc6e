/*
 * Holds integer resource identifiers for the card view's background colours and shadow start and
 * end colours, as compile-time constants.
 */
package android.support.v7.c;

public final class b {
    public static final int cardview_dark_background = 0x7f0e001f;
    public static final int cardview_light_background = 0x7f0e0020;
    public static final int cardview_shadow_end_color = 0x7f0e0021;
    public static final int cardview_shadow_start_color = 0x7f0e0022;
}
