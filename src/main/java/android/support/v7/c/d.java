/*
 * Holds integer resource identifiers for the card view's base, plain, dark and light styles, as
 * constants.
 */
package android.support.v7.c;

public final class d {
    public static final int Base_CardView = 0x7f0b00a5;
    public static final int CardView = 0x7f0b0091;
    public static final int CardView_Dark = 0x7f0b00d2;
    public static final int CardView_Light = 0x7f0b00d3;
}
