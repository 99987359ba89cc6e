/*
 * Stores the chosen unit type and code in the activity's settings and advances the wizard. From
 * the unit page this moves it to the save step.
 */
package ch.garmevio.battery.core.configure_widget;

class WidgetUnitSelectionListener implements UnitSelectionListener {

    final WidgetConfigureActivity activity;

    WidgetUnitSelectionListener(WidgetConfigureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onUnitSelected(int unitType, int unitCode) {
        activity.settings.unitType=unitType;
        activity.settings.unitCode=unitCode;

        activity.nextStep();
    }
}
