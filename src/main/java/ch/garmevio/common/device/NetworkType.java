/*
 * Lists mobile network generations with display labels; UNKNOWN takes its label from the
 * application's string resources when the enum is first initialized, so BaseApplication must
 * already have an instance by then.
 */
package ch.garmevio.common.device;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.BaseApplication;

/**
 * Enumeration of possible network types.
 */
public enum NetworkType {
    UNKNOWN(BaseApplication.getInstance().getString(StringIds.unknown_network_type)), NETWORK_2G("2G"), NETWORK_3G("3G"), NETWORK_4G("4G");

    private String label;

    /**
     * Hidden constructor.
     */
    private NetworkType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
