/*
 * Selects the leading symbol and its color for each StatusTextBuilder line.
 */
package ch.garmevio.battery.core.util;

public enum BulletIcon {
    RED_CROSS_DISABLED_TEXT,
    GREEN_CHECK,
    WHITE_BULLET,
    WHITE_BULLET_OFFSET
}
