/*
 * Static fields only. Each one equals the R.attr field of the same name.
 */
package ch.garmevio.common;

/**
 * Attributes of TriStateCheckBox, as aapt numbers them in R.attr.
 */
public final class AttrResources {
    public static final int state_checked = R.attr.state_checked;
    public static final int state_indeterminate = R.attr.state_indeterminate;
    public static final int tristateCheckboxStyle = R.attr.tristateCheckboxStyle;
}
