/*
 * Fixed per-activity reference durations in milliseconds, used as the scale when rescaling known
 * estimates to other activities.
 */
package ch.garmevio.battery.core.estimate;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;

public class ReferenceDurations {

    /**
     * Values are hours times 3,600,000, e.g. music's 40 hours is 144,000,000; any unlisted type
     * returns 0, which makes AverageEstimator yield 0.
     */
    public static long getReferenceDuration(int statType) {
        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_MUSIC:
                // All products stay within int range, the largest being 144,000,000, before
                // widening to long.
                return 1000 * 60 * 60 * 40;
            case InfoUnitEstimation.TYPE_ESTIMATION_VIDEO:
                return 1000 * 60 * 60 * 10;
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET:
                return 1000 * 60 * 60 * 9;
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE:
                return 1000 * 60 * 60 * 6;
            case InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_2G:
                return 1000 * 60 * 60 * 14;
            case InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_3G:
                return 1000 * 60 * 60 * 8;
            case InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_4G:
            // Talk time on 4G and taking photos share the 7-hour value.
            case InfoUnitEstimation.TYPE_ESTIMATION_TAKEPHOTOS:
                return 1000 * 60 * 60 * 7;
            case InfoUnitEstimation.TYPE_ESTIMATION_GAMES_2D:
                return 1000 * 60 * 60 * 4;
            case InfoUnitEstimation.TYPE_ESTIMATION_GAMES_3D:
                // Two and a half hours; the other mixed values read the same way, e.g. reading is
                // 13.5 hours and video call 3 hours 9 minutes.
                return 1000 * 60 * 60 * 2 + 1000 * 60 * 30;
            case InfoUnitEstimation.TYPE_ESTIMATION_READING:
                return 1000 * 60 * 60 * 13 + 1000 * 60 * 30;
            case InfoUnitEstimation.TYPE_ESTIMATION_GPSNAV:
                return 1000 * 60 * 60 * 2;
            case InfoUnitEstimation.TYPE_ESTIMATION_VIDEOCALL:
                return 1000 * 60 * 60 * 3 + 1000 * 60 * 9;
            case InfoUnitEstimation.TYPE_ESTIMATION_RECORDVIDEO:
                return 1000 * 60 * 60 * 4;
            case InfoUnitEstimation.TYPE_ESTIMATION_VOIP_WIFI:
                return 1000 * 60 * 60 * 9 + 1000 * 60 * 48;
            case InfoUnitEstimation.TYPE_ESTIMATION_VOIP_MOBILE:
                return 1000 * 60 * 60 * 8 + 1000 * 60 * 24;
        }
        return 0;
    }
}
