/*
 * Converts Celsius to Fahrenheit and picks a default unit from the locale country.
 */
package ch.garmevio.battery.core.util;

import java.util.Locale;

public class TemperatureUnits {

    public static float celsiusToFahrenheit(final float celsius) {
        // 0 gives 32 and 100 gives 212.
        return 9 * celsius / 5 + 32;
    }

    public static int getLocaleUnit() {
        final String countryCode = Locale.getDefault().getCountry();
        // countries where Fahrenheit is still used
        return ("US".equalsIgnoreCase(countryCode) || "BZ".equalsIgnoreCase(countryCode)) ? 1 : 0;
    }
}
