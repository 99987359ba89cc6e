/*
 * Turns per-activity full-charge durations into time left at the current battery level.
 * estimateTime scales a full-battery figure by the remaining fraction, or by the missing fraction
 * when charging, drawing on UsageHistoryEstimator for standby and charging, EstimateProvider for
 * the four activities with data and AverageEstimator for the rest; some cases recurse with another
 * type. estimateForNetwork picks a talk-time type from the current network.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;
import android.os.BatteryManager;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.common.device.NetworkType;

public class TimeEstimator {

    /**
     * True for the four activities that have measured, saved or calculated estimates; the rest are
     * rescaled averages.
     */
    private static boolean isSupportedLevel(int statType) {
        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_MUSIC:
            case InfoUnitEstimation.TYPE_ESTIMATION_VIDEO:
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET:
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Estimates how long this kind of use will last at the current battery level.
     */
    public static long estimateTime(Context context, int statType, BatteryStatus batteryStatus) {
        // The charging case uses 1 minus this, so it is treated as a 0 to 1 fraction.
        float batteryLevel = batteryStatus.getFraction();

        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_STANDBY:
                long estimatedTimeStandby = UsageHistoryEstimator.getEstimate(context, statType);
                return (long) (batteryLevel * estimatedTimeStandby);
            case InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_AC:
            case InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB:
                long estimatedTimeCharging = UsageHistoryEstimator.getEstimate(context, statType);
                // Scales the full-charge time by the part still missing, e.g. level 0.25 with a
                // 7,200,000 average gives 5,400,000.
                return (long) ((1.0f - batteryLevel) * estimatedTimeCharging);
            case InfoUnitEstimation.TYPE_ESTIMATION_LED_TORCH:
                if (AndroidUtils.isLargeScreen() || AndroidUtils.isXLargeScreen()) {
                    return (long) (batteryLevel * 1.26E07f);
                } else {
                    return (long) (batteryLevel * 9E06f);
                }
            // A usage-based projection wins when available; otherwise an unplugged device falls
            // back to the reading estimate and a plugged one to charge time.
            case InfoUnitEstimation.TYPE_ESTIMATION_CURRENT_USAGE:
                try {
                    return RemainingTimeEstimator.estimateFromUsage(context);
                } catch (EstimateException e) {
                    // ignore, do old estimate
                }
                if (batteryStatus.getPowerSource() == 0) {
                    return estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_READING, batteryStatus);
                } else {
                    switch (batteryStatus.getPowerSource()) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            return estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_AC, batteryStatus);
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            return estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB, batteryStatus);
                        // Wireless and unrecognised sources reuse the USB charge time doubled.
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            return estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB, batteryStatus) * 2;
                        default:
                            return estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB, batteryStatus) * 2;
                    }
                }
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_RADIO:
                // Radio, mobile radio and voice recording are fixed fractions of the music time,
                // which already includes the battery level, so the level is not applied twice.
                return (long) (0.8 * estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC, batteryStatus));
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_RADIO_MOBILE:
                return (long) (0.53 * estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC, batteryStatus));
            case InfoUnitEstimation.TYPE_ESTIMATION_RECORD_VOICE:
                return (long) (0.9 * estimateTime(context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC, batteryStatus));
            default:
                // Reading, and any other type without its own case, goes through AverageEstimator;
                // e.g. level 0.5 with an estimate of 36,000,000 gives 18,000,000.
                if (isSupportedLevel(statType)) {
                    long estimatedTime = EstimateProvider.getEstimateWithFallback(context, statType);
                    return (long) (batteryLevel * estimatedTime);
                } else {
                    long estimatedTime = AverageEstimator.getWeightedEstimate(context, statType);
                    return (long) (batteryLevel * estimatedTime);
                }
        }
    }

    /**
     * Uses the application instance as context rather than a caller's; 4G and unknown networks
     * share the 4G talk time, and a network type outside these cases returns 0.
     */
    public static long estimateForNetwork(BatteryStatus batteryStatus) {
        NetworkType type = AndroidUtils.getNetworkType();
        BaseApplication app = BatteryApp.getInstance();
        long estimatedTime = 0;
        switch (type) {
            case NETWORK_2G:
                estimatedTime = TimeEstimator.estimateTime(app, InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_2G, batteryStatus);
                break;
            case NETWORK_3G:
                estimatedTime = TimeEstimator.estimateTime(app, InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_3G, batteryStatus);
                break;
            case NETWORK_4G:
            case UNKNOWN:
                estimatedTime = TimeEstimator.estimateTime(app, InfoUnitEstimation.TYPE_ESTIMATION_TALKTIME_4G, batteryStatus);
                break;
        }
        return estimatedTime;
    }

}
