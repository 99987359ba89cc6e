/*
 * Inherits all behavior; loadWidgetSize uses this class's stored settings unchanged.
 */
package ch.garmevio.battery.core.widgets;

public class WidgetProviderCompact extends BaseWidgetProvider {
}
