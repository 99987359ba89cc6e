/*
 * All four fields are final and set once in the constructor; enabled tells which of the two icon
 * resources applies.
 */
package ch.garmevio.battery.core.util;

/**
 * One row of a MenuItemAdapter: a label with the icons for its enabled and disabled state.
 */
public class ActionItem {
    public final int enabledIcon;
    public final int disabledIcon;
    public final String text;
    public final boolean enabled;

    public ActionItem(int enabledIcon, int disabledIcon, String text, boolean enabled) {
        this.enabledIcon = enabledIcon;
        this.disabledIcon = disabledIcon;
        this.text = text;
        this.enabled = enabled;
    }
}
