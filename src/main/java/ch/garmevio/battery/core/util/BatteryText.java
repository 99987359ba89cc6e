/*
 * Turns a BatteryStatus into display text for one info type chosen by an InfoUnitAdditional
 * constant. formatByType dispatches to one helper per type. In preview mode the temperature and
 * voltage helpers ignore the status and use fixed sample values, and the temperature unit comes
 * from the locale language instead of Settings. A type with no matching case produces an empty
 * string.
 */
package ch.garmevio.battery.core.util;

import android.content.Context;
import android.os.BatteryManager;

import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

import java.util.Locale;

public class BatteryText {

    /**
     * Live formatting: real status values, never the preview samples.
     */
    public static String format(final Context context, final int type, final BatteryStatus status) {
        return formatByType(context, type, status, false);
    }

    public static String formatByType(final Context context, int type, final BatteryStatus status, final boolean isPreview) {
        String text = "";
        switch (type) {
            case InfoUnitAdditional.TYPE_HEALTH: text = healthText(context, status);break;
            case InfoUnitAdditional.TYPE_TECHNOLOGY: text = technology(context, status);break;
            case InfoUnitAdditional.TYPE_TEMPERATURE: text = temperature(context, status,isPreview);break;
            case InfoUnitAdditional.TYPE_VOLTAGE: text = voltage(context, status,isPreview);break;
            case InfoUnitAdditional.TYPE_TIME_SINCE_LAST_CHARGE: text = usageDuration(context, status);break;
            default:break;
        }
        return text;
    }

    private static String healthText(final Context context, final BatteryStatus status) {
        // Any health code not matched below keeps the unknown text.
        int resId = R.string.battery_health_unknown;
        switch (status.getHealth()) {
            case BatteryManager.BATTERY_HEALTH_GOOD: resId = R.string.battery_health_good;break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: resId = R.string.battery_health_overheat;break;
            case BatteryManager.BATTERY_HEALTH_DEAD: resId = R.string.battery_health_dead;break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: resId = R.string.battery_health_over_voltage;break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: resId = R.string.battery_health_unspecified_failure;break;
            case BatteryManager.BATTERY_HEALTH_COLD: resId = R.string.battery_health_cold;break;
            default:
                break;
        }
        return context.getString(resId);
    }

    private static String technology(final Context context, final BatteryStatus status) {
        return status.getTechnology();
    }

    private static String temperature(final Context context, final BatteryStatus status,final boolean isPreview) {
        // Preview shows 25 degrees Celsius, so English locales see 77.0 after conversion.
        float temperature = isPreview ? 25 /* hard-coded temperature */ : status.getTemperature();

        String degreesSymbol;
        // Unit 1 means Fahrenheit and any other value Celsius; TemperatureUnits.getLocaleUnit uses
        // the same encoding.
        int tempUnit = isPreview ? previewTemperatureUnit() : Settings.getTemperatureUnit(context);
        if (tempUnit == 1) {
            temperature = TemperatureUnits.celsiusToFahrenheit(temperature);
            degreesSymbol = "\u2109"; // = F (sign)
        } else {
            degreesSymbol = "\u2103"; // = C (sign)
        }
        // Rounds to one decimal through an int: 36.66 gives Math.round(366.6) = 367, then 367 /
        // 10F = 36.7, printed as "36.7 " followed by the sign.
        return Math.round(temperature * 10) / 10F + " " + degreesSymbol;
    }

    // Preview uses Fahrenheit (1) for English, otherwise Celsius (0)
    private static int previewTemperatureUnit() {
        return "en".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
    }

    private static String voltage(final Context context, final BatteryStatus status,final boolean isPreview) {
        // Preview shows 3.925; otherwise the status voltage is printed as it is, followed by the
        // short volt unit string.
        return ( isPreview ? 3.925F /* hardcoded voltage */ : status.getVoltage() ) + " " + context.getString(R.string.volt_short);
    }

    private static String usageDuration(Context context, BatteryStatus status) {
        String ret;
        // A non-zero power source yields "--"; a null status falls through to the stored
        // timestamp.
        if (status != null && status.getPowerSource() != 0) {
            ret = "--";
        }
        else {
            long lut = UsageDatabase.getInstance(context).lastUnpluggedTimestamp();
            // A stored timestamp of 0 means none is recorded and shows "??"; otherwise the
            // milliseconds elapsed since it are formatted with days.
            ret = (lut == 0L)? "??" : AndroidUtils.formatDurationWithDays(System.currentTimeMillis() - lut);
        }
        return ret;
    }

}
