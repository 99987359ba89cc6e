/*
 * Reads community-supplied per-activity durations from settings.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.upload.CommunityData;

public class SavedEstimate {

    /**
     * Returns 0 when no community data is stored, when the type is not one of the four supported,
     * or when the stored field is 0, which EstimateProvider treats as a signal to try the next
     * source.
     */
    public static long getSavedEstimate(Context context, int statType) {
        CommunityData communityData = Settings.getCommunityData(context);
        if (communityData != null) {
            switch (statType) {
                case InfoUnitEstimation.TYPE_ESTIMATION_MUSIC:
                    return communityData.music;
                case InfoUnitEstimation.TYPE_ESTIMATION_VIDEO:
                    return communityData.video;
                case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET:
                    return communityData.internetWifi;
                case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE:
                    return communityData.internetMobile;
            }
        }
        return 0;
    }
}
