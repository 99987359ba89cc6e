package ch.garmevio.battery.core.estimate;

import android.content.Context;

import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects the most recent rate of charge change to empty or to full.
 */
public class RemainingTimeEstimator {

    /**
     * Estimates remaining time for a currently plugged battery
     * or a currently unplugged battery.
     *
     * @return remaining time in milliseconds
     */
    public static long estimateFromUsage(Context context) throws EstimateException {
        // Throws EstimateException rather than returning a value when the history cannot support a
        // projection.
        UsageDatabase db = UsageDatabase.getInstance(context);
        long now = System.currentTimeMillis();
        // The window covers the last two hours.
        long windowStart = now - 1000 * 60 * 60 * 2;
        List<List<BatteryUsageRecord>> sessions = db.getReport(windowStart, now).getSessions();
        if (sessions.size() > 0) {
            List<BatteryUsageRecord> lastSession = sessions.get(sessions.size() - 1);
            if (lastSession.size() >= 3) {
                // We require three points for this estimate
                // so remove from the session all points where the value did not change by more than 0.5%.
                List<BatteryUsageRecord> lastSessionFiltered = new ArrayList<BatteryUsageRecord>();
                // Starts far outside the charge range so the first record is always kept.
                float lastChargeValue = -1000.0f;
                for (int i = 0; i < lastSession.size(); i++) {
                    // Keeps a record only when it differs by more than 0.005 from the last kept
                    // one, so flat stretches collapse to one point.
                    if (Math.abs(lastSession.get(i).chargeValue - lastChargeValue) > 0.005f) {
                        lastSessionFiltered.add(lastSession.get(i));
                        lastChargeValue = lastSession.get(i).chargeValue;
                    }
                }
                if (lastSessionFiltered.size() >= 3) {
                    BatteryUsageRecord point1 = lastSessionFiltered.get(lastSessionFiltered.size() - 3);
                    BatteryUsageRecord point2 = lastSessionFiltered.get(lastSessionFiltered.size() - 2);
                    BatteryUsageRecord point3 = lastSessionFiltered.get(lastSessionFiltered.size() - 1);
                    // All three points must share the same plugged state and change in the same
                    // direction; mixed or flat trends throw.
                    boolean isDischarging = (point1.plugged == point2.plugged) && (point2.plugged == point3.plugged)
                            && (point3.plugged == 0)
                            && (point2.chargeValue - point1.chargeValue < 0) && (point3.chargeValue - point2.chargeValue < 0);
                    boolean isCharging = (point1.plugged == point2.plugged) && (point2.plugged == point3.plugged)
                            && (point3.plugged != 0)
                            && (point2.chargeValue - point1.chargeValue > 0) && (point3.chargeValue - point2.chargeValue > 0);
                    if (isDischarging || isCharging) {
                        // Assume the rate of change of the most recent interval continues,
                        // so scale up the most recent time interval.
                        long interval = (point3.timestamp - point2.timestamp);
                        float rateBefore = (point3.chargeValue - point2.chargeValue);
                        // Remaining charge times time per unit of charge: with charge 0.5 falling
                        // 0.01 over 600,000 ms, (0 - 0.5) * (600,000 / -0.01) = 30,000,000 ms.
                        long timeElapsed = Math.abs((long) (((isDischarging ? 0.0f : 1.0f) - point3.chargeValue) * (interval / rateBefore)));
                        // But subtract the time that has already elapsed; a projection that has
                        // already run out is no estimate and throws like the others.
                        timeElapsed -= (System.currentTimeMillis() - point3.timestamp);
                        if (timeElapsed >= 0) {
                            return timeElapsed;
                        }
                    }
                }
            }
        }

        throw new EstimateException();
    }
}
