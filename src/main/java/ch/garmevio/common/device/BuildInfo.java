/*
 * Static accessors for the device manufacturer, model and SDK level, read from android.os.Build.
 */
package ch.garmevio.common.device;

import android.os.Build;

public class BuildInfo
{

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

}
