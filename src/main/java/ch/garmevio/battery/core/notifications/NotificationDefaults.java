/*
 * Supplies fixed defaults for the notification feature and a screen density level that is computed
 * once and cached. It also builds the default content of the notification: two estimation info
 * units created through InfoUnitFactory.
 */
package ch.garmevio.battery.core.notifications;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

public class NotificationDefaults
{
    public static boolean isVisible()
    {
        return true;
    }

    public static boolean isSupported()
    {
        return true;
    }

    public static int getDefaultDesign()
    {
        return 1;
    }

    /**
     * -1 marks the level as not yet computed; after the first getDensityLevel call it holds 1 or
     * 2.
     */
    private static int densityLevel = -1;
    public static int getDensityLevel()
    {
        if (densityLevel == -1)
            computeDensityLevel();
        return densityLevel;
    }
    private static void computeDensityLevel()
    {
        Context context = BaseApplication.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screens below DENSITY_HIGH (240 dpi) get level 1 and all others level 2: 160 dpi gives
        // 1, 240 or 320 dpi gives 2.
        densityLevel = metrics.densityDpi < DisplayMetrics.DENSITY_HIGH ? 1 : 2;
    }

    public static List createAdapters()
    {
        Context context = BaseApplication.getInstance();
        // Devices with telephony get the mobile internet estimation and the rest get the plain
        // internet estimation; the second unit is always the standby estimation.
        int internetType = AndroidUtils.hasTelephony() ? InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE : InfoUnitEstimation.TYPE_ESTIMATION_INTERNET;
        List adapters = new ArrayList(2);
        adapters.add(InfoUnitFactory.create(context, InfoUnitFactory.TYPE_ESTIMATION, internetType, null));
        adapters.add(InfoUnitFactory.create(context, InfoUnitFactory.TYPE_ESTIMATION, InfoUnitEstimation.TYPE_ESTIMATION_STANDBY, null));
        return adapters;
    }
}
