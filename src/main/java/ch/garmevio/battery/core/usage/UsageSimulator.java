package ch.garmevio.battery.core.usage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds synthetic battery records that swing the charge through a fixed cycle of target levels,
 * charging on AC or USB and discharging slowly or fast.
 */
public class UsageSimulator {
    /**
     * Rates are charge fractions (0..1) per hour; discharge entries are already negative.
     */
    private static final float slowDischargeRates[] = { -0.001f, -0.002f, -0.003f, -0.004f, -0.005f, -0.006f }; // per hour
    private static final float fastDischargeRates[] = { -0.01f, -0.02f, -0.03f, -0.04f }; // per hour
    private static final float acChargeRates[] = { 0.2f, 0.25f, 0.30f }; // per hour
    private static final float usbChargeRates[] = { 0.1f, 0.15f }; // per hour
    private static final float targetLevels[] = { 0.2f, 0.75f, 0.1f, 0.9f, 0.55f, 0.8f, 0.3f, 0.95f };

    private static Random random = new Random();

    /**
     * stepDistance is either -1, meaning one record per percent of charge, or a positive step in
     * milliseconds; any other value keeps start from reaching end. Each record is stamped after
     * advancing, so the first lies past start and the last may lie past end.
     */
    public static List generate(long start, long end, long stepDistance)
    {
        final int STATE_SLOW_DISCHARGE = 0;
        final int STATE_FAST_DISCHARGE = 1;
        final int STATE_AC_POWER       = 2;
        final int STATE_USB_POWER      = 3;

        List result = new ArrayList(1000);
        // Starts charging over USB from 0.2 toward 0.75.
        int state = STATE_USB_POWER;
        int targetNumber = 1;
        // starting target is the second entry of the array
        float targetLevel = targetLevels[1];
        // starting level will be the first one in the array
        float chargeLevel = targetLevels[0];

        while (start < end)
        {
            float rateOfChange, changeSign;
            int chargeType;
            if (state == STATE_SLOW_DISCHARGE || state == STATE_FAST_DISCHARGE) {
                // once in a while shift between watching video (fast discharge) or not (slow discharge)
                int i = random.nextInt(10);
                if (i == 0) {
                    state = random.nextInt(2);  // 0 (screen off, slow discharge) | 1 (video play, fast discharge)
                }
            }
            // state is always 0 to 3, so the default branch is not reached.
            switch (state)
            {
                case STATE_SLOW_DISCHARGE:
                    // slow discharge, screen off
                    rateOfChange = slowDischargeRates[random.nextInt(slowDischargeRates.length)];
                    changeSign = -1f;
                    chargeType = 0; // unplugged
                    break;
                case STATE_FAST_DISCHARGE:
                    // fast discharge, hd video
                    rateOfChange = fastDischargeRates[random.nextInt(fastDischargeRates.length)];
                    changeSign = -1f;
                    chargeType = 0; // unplugged
                    break;
                case STATE_AC_POWER:
                    // charging via AC
                    rateOfChange = acChargeRates[random.nextInt(acChargeRates.length)];
                    changeSign = 1f;
                    chargeType = 1; // AC
                    break;
                case STATE_USB_POWER:
                    // charging via USB
                    rateOfChange = usbChargeRates[random.nextInt(usbChargeRates.length)];
                    changeSign = 1f;
                    chargeType = 2; // USB
                    break;
                default:
                    rateOfChange = 0f;
                    changeSign = 0f;
                    chargeType = 0;
                    break;
            }
            long timeAdvance;
            float chargeAdvance;
            // In fixed-step mode the sign comes from the rate itself: a 60,000 ms step at 0.25 per
            // hour adds about 0.0042.
            if (stepDistance == -1l) {
                // advance by one percent of charge
                chargeAdvance = changeSign * 0.01f;
                // Both factors carry the same sign, so the time step is positive. Example: a slow
                // rate of -0.001 gives 0.01 / 0.001 h = 10 h = 36,000,000 ms; AC at 0.2 gives
                // 180,000 ms.
                timeAdvance = (long) (chargeAdvance / rateOfChange * (3600f * 1000f));
            } else {
                // advance by the given step
                chargeAdvance = stepDistance / (3600f * 1000f) * rateOfChange;
                timeAdvance  = stepDistance;
            }
            start += timeAdvance;
            chargeLevel += chargeAdvance;

            // add to result list
            float voltage = 3.3f + chargeLevel;
            // Voltage and temperature rise linearly with charge: at 0.5 the record holds 3.8 V and
            // 40 degrees.
            float temperature = chargeLevel*30f+25;
            // 1 and 2 equal BatteryManager's AC and USB plug codes, so UsageLabels names them.
            int plugged = chargeType;
            // Status never varies, so UsageTimeline splits simulated data only on plug changes and
            // long pauses.
            int status = 1; // unknown
            boolean onMobile = (chargeLevel>0.6f && chargeLevel<0.9f); // from 60% to 90%
            boolean onWifi = (chargeLevel>0.4f && chargeLevel<0.6f); // from 40% to 60%

            BatteryUsageRecord usage = new BatteryUsageRecord(
                    start, chargeLevel, voltage, temperature, plugged, status,
                    (state == STATE_FAST_DISCHARGE),
                    onWifi, onMobile, (chargeLevel>0.8f), (chargeLevel>0.7f)
            );
            result.add(usage);

            // Crossing is judged by the direction of this step, so overshooting the target still
            // counts.
            if ( (chargeAdvance > 0 && chargeLevel >= targetLevel) || (chargeAdvance < 0 && chargeLevel <= targetLevel) )
            {
                // charge level has hit or crossed target, determine next target
                targetNumber++;
                // Targets cycle through the array and wrap to its first entry.
                if (targetNumber >= targetLevels.length)
                    targetNumber = 0;
                targetLevel = targetLevels[targetNumber];

                // decide power from
                if (targetLevel < chargeLevel)
                {
                    // charge is falling, will use power
                    state = random.nextInt(2);      // STATE_SLOW_DISCHARGE or STATE_FAST_DISCHARGE
                }
                else
                {
                    // charge is increasing, will recharge
                    state = random.nextInt(2) + 2;  // STATE_AC_POWER or STATE_USB_POWER
                }
            }
        }
        return result;
    }
}
