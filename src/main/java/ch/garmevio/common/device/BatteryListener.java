/*
 * Callback that receives each battery update as a BatteryStatus snapshot.
 */
package ch.garmevio.common.device;

public interface BatteryListener
{

    void onBatteryChanged(BatteryStatus bat);

}
