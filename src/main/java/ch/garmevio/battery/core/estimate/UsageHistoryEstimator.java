package ch.garmevio.battery.core.estimate;

import android.content.Context;
import android.os.BatteryManager;

import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.device.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps cached charge and discharge averages, rebuilt from the whole usage history at most every
 * 12 hours.
 */
public class UsageHistoryEstimator {

    private static long acChargeAverage = 0;
    private static long usbChargeAverage = 0;
    private static long standbyAverage = 0;

    private static long lastRefreshTime = 0;

    /**
     * Types 1, 9 and 20 only; every other type gets 0.
     */
    public static long getEstimate(Context context, int statType) {

        // lastRefreshTime starts at 0, so the first call always refreshes; the absolute value also
        // refreshes after the clock moves backwards.
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 12 * 60 * 60 * 1000) {
            refresh(context);
        }

        switch (statType) {
            case InfoUnitEstimation.TYPE_ESTIMATION_STANDBY:
                return standbyAverage;
            case InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_AC:
                return acChargeAverage;
            case InfoUnitEstimation.TYPE_ESTIMATION_CHARGETIME_USB:
                return usbChargeAverage;
        }
        return 0;
    }

    /**
     * Read battery usage history and estimate the times in milliseconds for:
     * 1) the time since the last charge before running out of battery
     * 2) the time to charge up to a full battery
     */
    private static void refresh(Context context) {
        UsageDatabase db = UsageDatabase.getInstance(context);
        List<BatteryUsageRecord> records = db.getAllRecordsLite();

        boolean isLargeScreenTablet = (AndroidUtils.isLargeScreen() || AndroidUtils.isXLargeScreen());

        // Both updates read the same record list.
        updateChargeEstimates(records, isLargeScreenTablet);
        updateStandbyEstimate(records, isLargeScreenTablet);

        lastRefreshTime = System.currentTimeMillis();
    }

    private static void updateChargeEstimates(List<BatteryUsageRecord> records, boolean isLargeScreenTablet) {
        List<Long> acChargeTimes = new ArrayList<Long>();
        List<Long> usbChargeTimes = new ArrayList<Long>();

        collectChargeSessions(records, acChargeTimes, usbChargeTimes);

        // Each average is 0 when its list has fewer than three values or none lies near the mean.
        acChargeAverage = clusterAverage(acChargeTimes);
        usbChargeAverage = clusterAverage(usbChargeTimes);

        // if no records, or not enough records
        if (acChargeAverage == 0 && usbChargeAverage == 0) {
            // guess 6 hours on large screens, 2 hours otherwise
            acChargeAverage = isLargeScreenTablet ? 1000 * 60 * 60 * 6 : 1000 * 60 * 60 * 2;
            // guess 9 hours on large screens, 3 hours otherwise
            usbChargeAverage = isLargeScreenTablet ? 1000 * 60 * 60 * 9 : 1000 * 60 * 60 * 3;
        } else if ((usbChargeAverage == 0) && (acChargeAverage != 0)) {
            // With only one of the two averages known, the other keeps a 3:2 ratio: an AC
            // average of 4 hours gives a USB one of 6.
            usbChargeAverage = acChargeAverage * 3 / 2;
        } else if ((acChargeAverage == 0) && (usbChargeAverage != 0)) {
            acChargeAverage = usbChargeAverage * 2 / 3;
        }
    }

    private static void updateStandbyEstimate(List<BatteryUsageRecord> records, boolean isLargeScreenTablet) {
        List<Long> standbyTimes = new ArrayList<Long>();

        collectStandbySessions(records, standbyTimes);

        // Sorts standbyTimes in place and keeps the larger half.
        standbyTimes = topFraction(standbyTimes, 0.5f);
        // At least 10 kept values, so at least 20 collected sessions, are needed; fewer fall back
        // to the default below.
        if (standbyTimes.size() < 10) {
            standbyTimes.clear();
        }
        standbyAverage = mean(standbyTimes);
        if (standbyAverage == 0) {
            standbyAverage = isLargeScreenTablet ? 11L * 60L * 60L * 25L * 1000L : 5L * 60L * 60L * 25L * 1000L;
        }
    }

    /**
     * Fewer than three values give 0, which the caller treats as no data.
     */
    private static long clusterAverage(List<Long> times) {
        if (times.size() >= 3) {
            // We have at least three values.
            // We use a clustering-type algorithm, in which we average only those data points closest to the rough average.
            return clusteredMean(times);
        }
        return 0;
    }

    /**
     * Returns the average of a list of numbers.
     */
    private static long mean(List<Long> data) {
        long sum = 0;
        for (int i = 0; i < data.size(); i++) {
            sum += data.get(i);
        }
        // An empty list gives 0 instead of dividing by zero.
        return (data.size() > 0 ? sum / data.size() : 0);
    }

    /**
     * Returns the mean of those values which are close to the initial average value, within 30%.
     */
    private static long clusteredMean(List<Long> data) {
        long approximateMean = mean(data);
        // With 100, 110, 90 and 300 the mean is 150 and the threshold 45, so only 110 is kept and
        // returned.
        long threshold = (long) (approximateMean * 0.3);
        List<Long> nearbyData = new ArrayList<Long>();
        for (int i = 0; i < data.size(); i++) {
            // Strictly less than the threshold; if every value lies that far away the result is 0.
            if (Math.abs(data.get(i) - approximateMean) < threshold) {
                nearbyData.add(data.get(i));
            }
        }
        long clusteredMean = 0;
        for (int i = 0; i < nearbyData.size(); i++) {
            clusteredMean += nearbyData.get(i);
        }
        return (nearbyData.size() > 0 ? clusteredMean / nearbyData.size() : 0);
    }

    private static List<Long> topFraction(List<Long> data, float portion) {
        Collections.sort(data);
        // For 7 values and portion 0.5 this is 7 - 3 = 4, keeping the 3 largest.
        int startIndex = data.size() - (int) (data.size() * portion);
        if (startIndex <= 0) {
            startIndex = 0;
        }
        // The returned sublist is a view of the sorted input.
        return data.subList(startIndex, data.size());
    }

    /**
     * Collects sessions of plugged-in records, then calculates the duration per unit of charge for each session and
     * adds it to acChargeTimes (AC) or usbChargeTimes (USB).
     */
    private static void collectChargeSessions(List<BatteryUsageRecord> records, List<Long> acChargeTimes, List<Long> usbChargeTimes) {
        // -1 means no session is open.
        int sessionIndex = -1;
        int previousPlugged = -1;
        long previousTimestamp = records.size() > 0 ? records.get(0).timestamp : 0;
        for (int i = 0; i < records.size(); i++) {
            BatteryUsageRecord record = records.get(i);

            // A session needs a plugged record below 0.99 charge that follows the previous record
            // within 30 minutes; a longer gap breaks it.
            boolean beginningOfSession = ((record.plugged != 0) && (record.chargeValue < 0.99) && ((record.timestamp - previousTimestamp) < (30 * 60 * 1000)));

            if (beginningOfSession) {
                if (sessionIndex < 0) {
                    sessionIndex = i;
                    // The plugged value at the session's start decides which list gets its rate.
                    previousPlugged = record.plugged;
                }
            } else {
                boolean endOfSession = (sessionIndex >= 0);
                if (endOfSession) {
                    // The session spans the start index through i - 1; record i is the first one
                    // outside it.
                    long timeElapsed = sessionChargeRate(records, sessionIndex, i);
                    if (timeElapsed > 0) {
                        switch (previousPlugged) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                acChargeTimes.add(timeElapsed);
                                break;
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                usbChargeTimes.add(timeElapsed);
                                break;
                            // Sessions with any other plugged value are dropped.
                            default:
                                break;
                        }
                    }
                    // A session still open at the last record is never counted.
                    sessionIndex = -1;
                    previousPlugged = -1;
                }
            }

            previousTimestamp = record.timestamp;
        }
    }

    /**
     * Returns the session's duration per unit of charge gained.
     * Sessions must be at least 30 minutes long and must have a charge difference of at least 0.2
     */
    private static long sessionChargeRate(List<BatteryUsageRecord> records, int sessionIndex, int i) {
        // i is always greater than sessionIndex here, so i - 1 stays inside the session.
        long timeElapsed = (records.get(i - 1).timestamp - records.get(sessionIndex).timestamp);
        float chargeDifference = (records.get(i - 1).chargeValue - records.get(sessionIndex).chargeValue);
        if ((timeElapsed < (30 * 60 * 1000)) || (chargeDifference < 0.2f)) {
            return 0;
        }
        // For example, 3,600,000 ms while gaining 0.25 gives 14,400,000 ms.
        return (long) (timeElapsed / chargeDifference);
    }

    /**
     * Collects sessions of unplugged records with the screen off, then calculates the duration per unit of
     * charge lost for each session and adds it to standbyTimes.
     */
    private static void collectStandbySessions(List<BatteryUsageRecord> records, List<Long> standbyTimes) {
        int sessionIndex = -1;
        long previousTimestamp = records.size() > 0 ? records.get(0).timestamp : 0;
        for (int i = 0; i < records.size(); i++) {
            BatteryUsageRecord record = records.get(i);
            // Unplugged records with the screen off extend or open a session.
            boolean beginningOfSession = ((record.plugged == 0) && (!record.screenOn));
            if (beginningOfSession) {
                // A gap of 6 hours or more restarts the session at this record instead of joining
                // it to the older one.
                if (record.timestamp - previousTimestamp < 6 * 60 * 60 * 1000) {
                    if (sessionIndex < 0) {
                        sessionIndex = i;
                    }
                } else {
                    sessionIndex = i;
                }
            } else {
                // The session ends at a non-matching record, but it counts only if that record
                // follows the previous one within 6 hours.
                if ((record.timestamp - previousTimestamp) < (6 * 60 * 60 * 1000)) {
                    boolean endOfSession = (sessionIndex >= 0);
                    if (endOfSession) {
                        long timeElapsed = sessionStandbyRate(records, sessionIndex, i);
                        if (timeElapsed > 0) {
                            standbyTimes.add(timeElapsed);
                        }
                    }
                }
                // Any non-matching record closes the session, counted or not.
                sessionIndex = -1;
            }
            previousTimestamp = record.timestamp;
        }
    }

    private static long sessionStandbyRate(List<BatteryUsageRecord> records, int sessionIndex, int i) {
        long timeElapsed = (records.get(i - 1).timestamp - records.get(sessionIndex).timestamp);
        float chargeDifference = (records.get(sessionIndex).chargeValue - records.get(i - 1).chargeValue);
        // At least 3 hours and a loss of 0.04; 4 hours losing 0.08 gives 14,400,000 / 0.08 =
        // 180,000,000 ms.
        if ((timeElapsed < (3 * 60 * 60 * 1000)) || (chargeDifference < 0.04f)) {
            return 0;
        }
        return (long) (timeElapsed / chargeDifference);
    }
}
