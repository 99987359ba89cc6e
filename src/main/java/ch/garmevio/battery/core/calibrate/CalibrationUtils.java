package ch.garmevio.battery.core.calibrate;

public class CalibrationUtils {

    /**
     * Level threshold for charge modes 1 to 3. Any other mode gives 0.
     */
    public static float getThreshold(int chargeMode) {
        switch (chargeMode) {
            case 1:
                return 0.4f;
            case 2:
                return 0.7f;
            case 3:
                return 0.6f;
        }
        return 0;
    }

    /**
     * Durations for charge modes 1 to 3: 30 minutes, 4 hours and 90 minutes. Any other mode gives 0.
     */
    public static long getDuration(int chargeMode) {
        switch (chargeMode) {
            case 1:
                return 1800000L;
            case 2:
                return 14400000L;
            case 3:
                return 5400000L;
        }
        return 0;
    }

    public static boolean isThresholdReached(float level, int chargeMode) {
        // Compared as whole percents so float error can't tip the result. For example, 0.699999
        // rounds to 70 and meets charge mode 2's 70.
        return Math.round(level * 100) >= Math.round(getThreshold(chargeMode) * 100);
    }

    public static boolean needsWifi(int mode) {
        switch (mode) {
            case 1:
            case 4:
                return true;
            case 2:
            case 3:
            case 5:
                return false;
            default:
                return false;
        }
    }

    public static boolean needsMobile(int mode) {
        switch (mode) {
            case 5:
                return true;
            default:
                return false;
        }
    }


    /**
     * Needs the minimum drop (50% in extreme mode, 3% otherwise) plus either a 20% drop or 30
     * minutes elapsed. For example, outside extreme mode, a 5% drop passes after 31 minutes but not
     * after 10.
     */
    public static boolean isCalibrated(float drop, long elapsed, boolean extreme) {
        float minimum = extreme ? MINIMUM_PERCENT_EXTREME : MINIMUM_PERCENT_NORMAL;
        boolean minimumReached = Math.round(drop * 100) >= Math.round(minimum * 100);
        boolean targetDropReached = Math.round(drop * 100) >= Math.round(CALIBRATE_UNTIL_PERCENT * 100);
        return minimumReached && (targetDropReached || elapsed >= CALIBRATE_UNTIL_MILLIS);
    }

    /**
     * 1 * 60 * 1000 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final int CALIBRATE_UNTIL_MILLIS = 1 * 60 * 1000 * 30;
    private static final float CALIBRATE_UNTIL_PERCENT = 0.2f;
    private static final float MINIMUM_PERCENT_EXTREME = 0.5f;
    private static final float MINIMUM_PERCENT_NORMAL = 0.03f;

    /**
     * Scales elapsed time by progress: remaining = (1 / fraction - 1) * elapsed. For example,
     * outside extreme mode, a 10% drop after 15 minutes gives a fraction of 0.5 and 15 minutes
     * remaining.
     */
    public static long getRemainingTime(float drop, long elapsed, boolean extreme) {

        float timeFraction = elapsed / (float) CALIBRATE_UNTIL_MILLIS;
        float minimumNeeded = extreme ? MINIMUM_PERCENT_EXTREME : MINIMUM_PERCENT_NORMAL;
        float dropFraction = drop / minimumNeeded;
        float fraction = Math.max(drop / CALIBRATE_UNTIL_PERCENT, timeFraction);
        fraction = Math.min(fraction, dropFraction);

        // Floors progress at 0.0001 so 1 / fraction stays finite. With no drop, time alone sets
        // the progress.
        if ((fraction < 0.0001f) && (timeFraction < 0.0001f)) {
            fraction = 0.0001f;
        } else if (fraction < 0.0001f) {
            fraction = timeFraction;
        }

        // Past completion, progress is measured against six times the duration (3 hours). The
        // estimate then stays non-negative until 3 hours have elapsed.
        if (fraction > 1.0001f) {
            fraction = elapsed / (float) (CALIBRATE_UNTIL_MILLIS * 6);
        }

        return (long) ((1 / fraction - 1) * elapsed);
    }
}
