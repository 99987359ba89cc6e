package ch.garmevio.battery.core.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BatteryUsageService service;

    BluetoothStateReceiver(BatteryUsageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Saves a snapshot so a Bluetooth switch is recorded without waiting for a battery
        // broadcast.
        this.service.recordSnapshot();
    }
}
