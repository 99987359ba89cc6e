/*
 * Configures a vertical widget. The form page is skipped and only a unit is chosen; applyLayout
 * then fixes layout type 2, variant 2 and a 1x2 size.
 */
package ch.garmevio.battery.core.configure_widget;

import android.graphics.Point;

import ch.garmevio.battery.core.widgets.WidgetSize;

public class WidgetConfigureActivityVertical extends WidgetConfigureActivity {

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
        settings.layoutVariant=2;
        settings.size=new Point(1, 2);
    }
    
}
