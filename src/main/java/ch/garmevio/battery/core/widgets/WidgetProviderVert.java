/*
 * Inherits all behavior; loadWidgetSize forces a 1x2 layout for this class.
 */
package ch.garmevio.battery.core.widgets;

public class WidgetProviderVert extends BaseWidgetProvider {
}
