/*
 * A ListPreference whose value is kept in Settings rather than under its own key. Every setValue,
 * from the list dialog or from the constructor, writes the parsed integer unit to Settings and
 * refreshes the summary from AlertSummaries. The attribute-set constructor seeds the value from
 * Settings, while the one-argument constructor leaves it unset.
 */
package ch.garmevio.battery.core.components;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import ch.garmevio.battery.core.settings.AlertSummaries;
import ch.garmevio.battery.core.settings.Settings;

/**
 * temperature units preference
 */
public class TemperatureUnitsPreference extends ListPreference {

    private Context context;

    public TemperatureUnitsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setValue(String.valueOf(Settings.getTemperatureUnit(context)));
    }

    public TemperatureUnitsPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // intentionally empty: the value is stored through Settings in setValue
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Integer.parseInt throws NumberFormatException on a non-numeric string, so every entry
        // value of this list must be an integer string.
        Settings.setTemperatureUnit(context, Integer.parseInt(value));
        setSummary(AlertSummaries.getTemperatureUnitName(context));
    }
}
