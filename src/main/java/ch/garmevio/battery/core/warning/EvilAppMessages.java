/*
 * Builds the warning dialog text from the package's app label, returning null when no label is
 * found.
 */
package ch.garmevio.battery.core.warning;

import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public enum EvilAppMessages {

    ;

    public static String buildMessage(final String packageName) {
        String appLabel = EvilAppRegistry.getAppLabel(packageName);
        if (appLabel == null)
            return null;

        return AndroidUtils.formatResource(R.string.warning_cleanmaster_message, appLabel);
    }

}
