/*
 * Estimates full-charge duration for activities without their own data by rescaling the four known
 * activity estimates to the requested activity's reference duration and averaging them.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;

public class AverageEstimator {

    /**
     * Each term is reference(statType) times estimate divided by reference(activity); e.g. a
     * 4-hour reference against music's 40 makes a music estimate of 50,000,000 contribute
     * 5,000,000. An unknown statType has reference 0, so every term and the result are 0.
     */
    public static long getWeightedEstimate(Context context, int statType) {
        long timeMusic = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC)
                / ReferenceDurations.getReferenceDuration(InfoUnitEstimation.TYPE_ESTIMATION_MUSIC);

        long timeVideo = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, InfoUnitEstimation.TYPE_ESTIMATION_VIDEO)
                / ReferenceDurations.getReferenceDuration(InfoUnitEstimation.TYPE_ESTIMATION_VIDEO);

        long timeInternetWifi = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET)
                / ReferenceDurations.getReferenceDuration(InfoUnitEstimation.TYPE_ESTIMATION_INTERNET);

        long timeInternetMobile = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE)
                / ReferenceDurations.getReferenceDuration(InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE);

        return (timeMusic + timeVideo + timeInternetWifi + timeInternetMobile) / 4;
    }
}
