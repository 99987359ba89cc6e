package ch.garmevio.battery.core.estimate;

public class ReferenceDurations {

    /**
     * Returns 0 for unlisted types, which makes AverageEstimator return 0 for them.
     */
    public static long getReferenceDuration(int statType) {
        switch (statType) {
            case 2:
                // The products are int arithmetic; the largest here, 144,000,000, is well below
                // the int limit before widening to long.
                return 1000 * 60 * 60 * 40;
            case 3:
                return 1000 * 60 * 60 * 10;
            case 4:
                return 1000 * 60 * 60 * 9;
            case 5:
                return 1000 * 60 * 60 * 6;
            case 6:
                return 1000 * 60 * 60 * 14;
            case 7:
                return 1000 * 60 * 60 * 8;
            case 8:
            case 15:
                return 1000 * 60 * 60 * 7;
            case 10:
                return 1000 * 60 * 60 * 4;
            case 11:
                return 1000 * 60 * 60 * 2 + 1000 * 60 * 30;
            case 12:
                return 1000 * 60 * 60 * 13 + 1000 * 60 * 30;
            case 13:
                return 1000 * 60 * 60 * 2;
            case 14:
                return 1000 * 60 * 60 * 3 + 1000 * 60 * 9;
            case 16:
                return 1000 * 60 * 60 * 4;
            case 18:
                return 1000 * 60 * 60 * 9 + 1000 * 60 * 48;
            case 19:
                return 1000 * 60 * 60 * 8 + 1000 * 60 * 24;
        }
        return 0;
    }
}
