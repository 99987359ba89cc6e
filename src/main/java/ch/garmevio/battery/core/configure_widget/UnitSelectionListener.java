package ch.garmevio.battery.core.configure_widget;

/**
 * Receives the chosen unit: unitType is the entry type and unitCode is its code.
 */
public interface UnitSelectionListener {
    void onUnitSelected(int unitType, int unitCode);
}
