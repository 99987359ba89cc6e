/*
 * Returns the current network type's label; an unknown type is reported with the 4G label instead.
 */
package ch.garmevio.battery.core.util;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.NetworkType;

public class NetworkName {

    public static String networkName() {
        NetworkType nt = AndroidUtils.getNetworkType();
        if (nt == NetworkType.UNKNOWN) {
            nt = NetworkType.NETWORK_4G;
        }
        return nt.getLabel();
    }

}
