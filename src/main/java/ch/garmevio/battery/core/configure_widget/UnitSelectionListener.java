package ch.garmevio.battery.core.configure_widget;

/**
 * Receives the chosen unit: refreshMode is the entry type and refreshParam is its code.
 */
public interface UnitSelectionListener {
    void onUnitSelected(int refreshMode, int refreshParam);
}
