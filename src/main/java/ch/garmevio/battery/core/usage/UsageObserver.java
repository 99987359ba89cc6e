/*
 * Callback that UsageDatabase invokes after its stored records change.
 */
package ch.garmevio.battery.core.usage;

public interface UsageObserver
{
   void onUsageChanged();
}
