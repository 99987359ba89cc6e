/*
 * Configures a horizontal widget. The form page is skipped and only a unit is chosen; applyLayout
 * then fixes layout type 2, variant 1 and a 2x1 size.
 */
package ch.garmevio.battery.core.configure_widget;

import android.graphics.Point;

import ch.garmevio.battery.core.widgets.WidgetSize;

public class WidgetConfigureActivityHorizontal extends WidgetConfigureActivity {

    @Override
    protected boolean hasFormPage() {
        return false;
    }

    @Override
    protected boolean hasInfoUnitPage() {
        return true;
    }

    @Override
    protected void applyLayout(WidgetSize settings) {
        settings.layoutType=2;
        settings.layoutVariant=1;
        settings.size=new Point(2, 1);
    }
}
