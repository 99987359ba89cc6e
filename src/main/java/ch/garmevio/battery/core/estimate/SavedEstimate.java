package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.upload.CommunityData;

public class SavedEstimate {

    /**
     * Returns 0 when there is no community data or the type is not 2 to 5, so callers fall through
     * to the next source.
     */
    public static long getSavedEstimate(Context context, int statType) {
        CommunityData communityData = Settings.getCommunityData(context);
        if (communityData != null) {
            switch (statType) {
                case 2:
                    return communityData.music;
                case 3:
                    return communityData.video;
                case 4:
                    return communityData.internetWifi;
                case 5:
                    return communityData.internetMobile;
            }
        }
        return 0;
    }
}
