/*
 * Fallback per-charge durations computed from screen size alone, used by EstimateProvider when
 * neither measured nor community estimates exist.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.common.device.AndroidUtils;

public class BatteryCapacityEstimator {

    public static long estimateCapacity(Context context, int statType) {
        // Scale relative to a 4.3 inch screen
        double diagonal = AndroidUtils.getScreenDiagonalInches();
        // Music and video scale fully with the diagonal ratio, the two internet types by its mean
        // with 1, so they vary half as much; e.g. a 6.45-inch screen gives factor 1.5 and internet
        // scale 1.25.
        double factorSmall = diagonal / 4.3;

        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_MUSIC:
                return (long) (factorSmall * 3.9012273E07);
            case InfoUnitEstimation.TYPE_ESTIMATION_VIDEO:
                return (long) (factorSmall * 2.7146764E07);
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET:
                return (long) ((factorSmall + 1.0) / 2.0 * 2.0836261E07);
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE:
                return (long) ((factorSmall + 1.0) / 2.0 * 1.389084E07);
            default:
                return 0;
        }
    }
}
