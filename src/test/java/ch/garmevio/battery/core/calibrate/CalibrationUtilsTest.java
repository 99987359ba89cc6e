/*
 * Pins the arithmetic of the calibration helpers with plain JUnit and no Android runtime. It
 * covers when a drop counts as reaching a whole-percent threshold and when a test is finished,
 * given its fractional drop, elapsed time and extreme flag. It also covers how the remaining time
 * is extrapolated from the progress so far.
 */
package ch.garmevio.battery.core.calibrate;

import static ch.garmevio.battery.core.calibrate.CalibrationUtils.getRemainingTime;
import static ch.garmevio.battery.core.calibrate.CalibrationUtils.isCalibrated;
import static ch.garmevio.battery.core.calibrate.CalibrationUtils.isThresholdReached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalibrationUtilsTest
{
    /**
     * One minute in milliseconds, the unit of every duration passed to the helpers.
     */
    private static final long MINUTE = 60000;

    @Test
    public void theThresholdIsMetInWholePercents()
    {
        // The first argument is a fraction and the second an int; 0.699999 with 2 must count as
        // reached, so a value a hair under a boundary passes, while 0.59 with 3 fails where 0.6
        // passes.
        assertTrue(isThresholdReached(0.6f, 3));
        assertFalse(isThresholdReached(0.59f, 3));
        assertTrue(isThresholdReached(0.699999f, 2));
        assertTrue(isThresholdReached(0.4f, 1));
    }

    @Test
    public void aTestIsDoneAfterItsMinimumDropAndTwentyPercentOrHalfAnHour()
    {
        // A 5% drop is enough after 31 minutes but not after 10, a 20% drop ends a test after one
        // minute, and 2% after 40 minutes does not; extreme mode needs 50%, so 20% fails there.
        assertTrue(isCalibrated(0.05f, 31 * MINUTE, false));
        assertFalse(isCalibrated(0.05f, 10 * MINUTE, false));
        assertTrue(isCalibrated(0.2f, MINUTE, false));
        assertFalse(isCalibrated(0.02f, 40 * MINUTE, false));
        assertFalse(isCalibrated(0.2f, 40 * MINUTE, true));
        assertTrue(isCalibrated(0.5f, 40 * MINUTE, true));
    }

    @Test
    public void theRemainingTimeScalesTheElapsedTimeByTheProgress()
    {
        // With no time elapsed and no drop, the estimate is 0.
        assertEquals(0, getRemainingTime(0, 0, false));
        // time alone: half of the 30 minutes
        assertEquals(15 * MINUTE, getRemainingTime(0, 15 * MINUTE, false), 1000);
        // a 10% drop is half of the 20% that ends a test early
        assertEquals(6 * MINUTE, getRemainingTime(0.1f, 6 * MINUTE, false), 1000);
        // 1% of the 3% minimum holds the progress back to a third
        assertEquals(40 * MINUTE, getRemainingTime(0.01f, 20 * MINUTE, false), 1000);
        // extreme mode needs a 50% drop: 25% is half of it
        assertEquals(60 * MINUTE, getRemainingTime(0.25f, 60 * MINUTE, true), 1000);
        // past the 30 minutes with no drop the progress counts against 3 hours, then turns negative
        assertEquals(90 * MINUTE, getRemainingTime(0, 90 * MINUTE, false), 1000);
        assertTrue(getRemainingTime(0, 181 * MINUTE, false) < 0);
    }
}
