/*
 * Adds no behaviour of its own; all handling is inherited from ConnectivityReceiver with the same
 * service.
 */
package ch.garmevio.battery.core.usage;

/**
 * Records a snapshot on a Bluetooth switch, as ConnectivityReceiver does on a network change.
 */
class BluetoothStateReceiver extends ConnectivityReceiver {
    BluetoothStateReceiver(BatteryUsageService service) {
        super(service);
    }
}
