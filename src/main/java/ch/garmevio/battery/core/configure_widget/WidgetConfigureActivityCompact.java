/*
 * Configures a compact widget with both pages shown, keeping the user's form and unit choices
 * unchanged when saving.
 */
package ch.garmevio.battery.core.configure_widget;

import ch.garmevio.battery.core.widgets.WidgetSize;

public class WidgetConfigureActivityCompact extends WidgetConfigureActivity {

    @Override
    protected boolean hasFormPage() {
        return true;
    }

    @Override
    protected boolean hasInfoUnitPage() {
        return true;
    }

    @Override
    protected void applyLayout(WidgetSize settings) {
    }
}
