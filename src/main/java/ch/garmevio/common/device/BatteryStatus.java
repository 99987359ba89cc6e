/*
 * Holds a snapshot of one battery-changed intent: it copies the intent, computes the charge
 * fraction once at construction, and reads the other extras on demand. Below API 18
 * (JELLY_BEAN_MR2), Motorola devices use a 0–100 charge counter read from sysfs instead of
 * level/scale. Temperature and voltage accept float, double or int extras and normalize to degrees
 * and volts. Static helpers compare two floats against fixed tolerances.
 */
package ch.garmevio.common.device;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import java.io.File;
import java.io.RandomAccessFile;

public class BatteryStatus
{
    private Intent intent;
    private float fraction;

    public BatteryStatus(Intent batteryChangedIntent)
    {
        // Copied so that later changes to the caller's intent do not alter this snapshot.
        intent = new Intent(batteryChangedIntent);
        // Computed once here, so getFraction and getPercent return the same cached value for the
        // life of the object.
        fraction = computeFraction();
    }

    private float computeFraction()
    {
        float raw = computeRawFraction();
        // From API 18 on, level/scale is returned as is and no sysfs read happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            return raw;
        }

        Integer chargeCounter = readChargeCounter();
        if (chargeCounter != null)
        {
            // A nonzero counter wins, so 57 gives 0.57. A zero counter is trusted only when
            // level/scale is at or below 0.005; otherwise the raw fraction is returned.
            if (chargeCounter != 0)
            {
                return chargeCounter / 100f;
            } else if (raw > 0.005f)
            {
                return raw;
            } else
            {
                return 0;
            }

        } else
        {
            return raw;

        }
    }

    private Integer readChargeCounter()
    {
        try
        {
            // Only Motorola devices are probed; on any other device, or on any read or parse
            // failure, the method returns null.
            if (Build.MANUFACTURER.toLowerCase().equals("motorola"))
            {
                File charge = new File("/sys/class/power_supply/battery/charge_counter");
                if (charge.exists())
                {
                    RandomAccessFile rac = new RandomAccessFile("/sys/class/power_supply/battery/charge_counter", "r");
                    int value = Integer.parseInt(rac.readLine());
                    rac.close();

                    // Readings outside 0–100 are discarded and null is returned.
                    if (value >= 0 && value <= 100)
                    {
                        return value;
                    }
                }
            }
        } catch (Exception ignore)
        {
        }
        return null;
    }

    private float computeRawFraction()
    {
        float level = getLevel();
        float scale = getScale();
        // If the scale extra is missing it reads as 0, and float division gives NaN or Infinity
        // rather than throwing.
        return level / scale;
    }

    public float getFraction()
    {
        return fraction;
    }

    public int getPercent()
    {
        // Rounds to whole percent, so a fraction of 0.876 gives 88.
        return Math.round(getFraction() * 100);
    }

    public int getHealth()
    {
        return intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
    }

    public int getLevel()
    {
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public int getScale()
    {
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    }

    /**
     * Reduces the plugged bitmask to one source, preferring AC, then USB, then wireless, so AC|USB
     * gives AC. A value of 0 means unplugged, and -1 means bits are set but none of those three.
     */
    public static int toPowerSource(int plugged)
    {
        if (plugged == 0)
        {
            return 0;
        }
        if ((plugged & BatteryManager.BATTERY_PLUGGED_AC) != 0)
        {
            return BatteryManager.BATTERY_PLUGGED_AC;
        }
        if ((plugged & BatteryManager.BATTERY_PLUGGED_USB) != 0)
        {
            return BatteryManager.BATTERY_PLUGGED_USB;
        }
        if ((plugged & BatteryManager.BATTERY_PLUGGED_WIRELESS) != 0)
        {
            return BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        return -1;
    }

    public int getPowerSource()
    {
        return toPowerSource(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    public int getPlugged()
    {
        return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public int getStatus()
    {
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public String getTechnology()
    {
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /**
     * Battery temperature. Integer values are reported in tenths of a degree.
     */
    public float getTemperature()
    {
        // The runtime type of the extra picks the getter. An int is read as tenths of a degree, so
        // 315 gives 31.5.
        Object value = intent.getExtras().get(BatteryManager.EXTRA_TEMPERATURE);
        if (value instanceof Float)
        {
            return intent.getFloatExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        } else if (value instanceof Double)
        {
            return (float) intent.getDoubleExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        } else
        {
            return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        }
    }

    /**
     * Battery voltage as reported by the device, in mV or V.
     */
    private float getVoltageRaw()
    {
        Object value = intent.getExtras().get(BatteryManager.EXTRA_VOLTAGE);
        if (value instanceof Float)
        {
            return intent.getFloatExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        } else if (value instanceof Double)
        {
            return (float) intent.getDoubleExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        } else
        {
            return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        }
    }

    /**
     * Return always in Volts.
     */
    public float getVoltage()
    {
        float raw = getVoltageRaw();
        // Some devices report voltage in mV, other devices in V.
        if (raw > 1000)
        {
            return raw / 1000;
        } else
        {
            return raw;
        }
    }

    /**
     * The three change tests differ only in tolerance: 0.001 here, 0.0001 in isChangedTiny and
     * 0.0000001 in isChangedFine. A difference equal to the tolerance counts as unchanged.
     */
    public static boolean isChangedMilli(float f1, float f2)
    {
        return Math.abs(f1 - f2) > 0.001F;
    }

    public static boolean isChangedFine(float f1, float f2)
    {
        return Math.abs(f1 - f2) > 0.0000001F;
    }

    public static boolean isChangedTiny(float f1, float f2)
    {
        return Math.abs(f1 - f2) > 0.0001F;
    }

}
