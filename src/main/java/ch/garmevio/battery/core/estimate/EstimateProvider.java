/*
 * Chooses each activity's full-charge duration from three sources in priority order: the device's
 * own measured tests, saved community data, then the screen-size calculation, where a 0 from one
 * source means move on to the next. It also reports which source won and summarises that across
 * the four activities.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;

public class EstimateProvider {

    public static long getEstimateWithFallback(Context context, int statType) {
        long estimate = MeasuredEstimate.getMeasuredEstimate(context, statType);
        if (estimate == 0) {
            estimate = SavedEstimate.getSavedEstimate(context, statType);
        }
        if (estimate == 0) {
            estimate = BatteryCapacityEstimator.estimateCapacity(context, statType);
        }
        return estimate;
    }

    /**
     * Returns 1 = measured, 2 = saved from community, 3 = calculated.
     */
    public static int getEstimateSource(Context context, int statType) {
        // Mirrors getEstimateWithFallback's order but skips the calculation, since that last
        // source is reported as 3 whatever it would return.
        long estimate = MeasuredEstimate.getMeasuredEstimate(context, statType);
        int source = 1;
        if (estimate == 0) {
            estimate = SavedEstimate.getSavedEstimate(context, statType);
            source = 2;
        }
        if (estimate == 0) {
            source = 3;
        }
        return source;
    }

    public static int classifyEstimates(Context context) {
        int[] values = new int[4];
        values[0] = getEstimateSource(context, InfoUnitEstimation.TYPE_ESTIMATION_MUSIC);
        values[1] = getEstimateSource(context, InfoUnitEstimation.TYPE_ESTIMATION_VIDEO);
        values[2] = getEstimateSource(context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET);
        values[3] = getEstimateSource(context, InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE);
        int countMeasured = 0;
        int countSaved = 0;
        int countCalculated = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 1) countMeasured++;
            if (values[i] == 2) countSaved++;
            if (values[i] == 3) countCalculated++;
        }
        // Majorities are checked first; e.g. measured, measured, saved, calculated matches no
        // majority and is not all calculated, so it returns 4, while any mix with no calculated
        // source returns 2.
        if (countMeasured >= 3) {
            return 1;
        } else if (countSaved >= 3) {
            return 3;
        } else if (countCalculated == values.length) {
            return 5;
        } else if (countCalculated > 0) {
            return 4;
        } else {
            return 2;
        }
    }
}
