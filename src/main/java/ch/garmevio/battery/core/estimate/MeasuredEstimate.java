/*
 * Averages the device's own battery test results for one activity into a duration per unit of
 * charge.
 */
package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;

import java.util.List;

public class MeasuredEstimate {

    /**
     * The four supported statTypes map to test types 1 to 4; any other leaves testType 0.
     */
    public static long getMeasuredEstimate(Context context, int statType) {
        int testType = 0;
        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_MUSIC:
                testType = 1;
                break;
            case InfoUnitEstimation.TYPE_ESTIMATION_VIDEO:
                testType = 2;
                break;
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET:
                testType = 3;
                break;
            case InfoUnitEstimation.TYPE_ESTIMATION_INTERNET_MOBILE:
                testType = 4;
                break;
        }

        TestRepository testRepository = TestRepository.getInstance(context);
        long totalDuration = 0;
        int n = 0;
        for (BatteryTest t : (List<BatteryTest>) testRepository.loadByType(testType)) {
            // Only non-fake tests with a change above 0.02 count; with none, 0 is returned so
            // callers fall back, and the integer average truncates, e.g. 7,000,001 over 2 tests
            // gives 3,500,000.
            if ((t.fake == 0) && (t.change > 0.02f)) {
                totalDuration += t.getDurationPerChange();
                n++;
            }
        }

        return n > 0 ? totalDuration / n : 0;
    }
}
