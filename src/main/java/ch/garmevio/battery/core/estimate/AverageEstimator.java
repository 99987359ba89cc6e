package ch.garmevio.battery.core.estimate;

import android.content.Context;

public class AverageEstimator {

    /**
     * Scales each of the four estimates by reference duration ratio and averages them; a type
     * without a reference duration gives 0.
     */
    public static long getWeightedEstimate(Context context, int statType) {
        // Multiplying before dividing keeps precision in long arithmetic: a 4 hour reference
        // against type 3's 10 hours gives 4/10 of the type 3 estimate.
        long timeMusic = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, 2)
                / ReferenceDurations.getReferenceDuration(2);

        long timeVideo = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, 3)
                / ReferenceDurations.getReferenceDuration(3);

        long timeInternetWifi = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, 4)
                / ReferenceDurations.getReferenceDuration(4);

        long timeInternetMobile = ReferenceDurations.getReferenceDuration(statType)
                * EstimateProvider.getEstimateWithFallback(context, 5)
                / ReferenceDurations.getReferenceDuration(5);

        return (timeMusic + timeVideo + timeInternetWifi + timeInternetMobile) / 4;
    }
}
