/*
 * Reacts to each connectivity broadcast by asking the usage service to store a snapshot if a
 * tracked value has changed.
 */
package ch.garmevio.battery.core.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final BatteryUsageService service;

    ConnectivityReceiver(BatteryUsageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.recordSnapshot();
    }
}
