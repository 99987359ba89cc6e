/*
 * Inherits all behavior; loadWidgetSize forces a 2x1 layout for this class.
 */
package ch.garmevio.battery.core.widgets;

public class WidgetProviderHorz extends BaseWidgetProvider {
}
