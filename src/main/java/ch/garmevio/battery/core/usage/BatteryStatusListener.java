/*
 * Forwards each battery change to the usage service: the status is recorded first, then its power
 * source is compared with the service's last known plug state, and the service is told only when
 * they differ.
 */
package ch.garmevio.battery.core.usage;

import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryStatus;

class BatteryStatusListener implements BatteryListener {
    final BatteryUsageService service;

    BatteryStatusListener(BatteryUsageService service) {
        this.service = service;
    }

    @Override
    public void onBatteryChanged(BatteryStatus batteryStatus) {
        this.service.recordFromMonitor(batteryStatus);
        if (batteryStatus.getPowerSource() != this.service.plugState) {
            this.service.onPlugStateChanged(batteryStatus.getPowerSource());
        }
    }
}
