/*
 * Listener on the discharge header's tri-state checkbox. Checking it enables discharge alerts for
 * every level in ChargeLevelsPreference.dischargeLevels (95 down to 5), unchecking disables all of
 * them, and the indeterminate state writes nothing.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.components.CheckState;
import ch.garmevio.common.components.OnStateChangeListener;
import ch.garmevio.common.components.TriStateCheckBox;

class DischargeLevelsCheckListener implements OnStateChangeListener {

    final ChargeLevelsPreference preference;

    DischargeLevelsCheckListener(ChargeLevelsPreference preference) {
        this.preference = preference;
    }

    public void onStateChanged(TriStateCheckBox widget, CheckState newState) {
        // ChargeLevelsPreference.refresh attaches a new instance each time it reloads the box
        // state from Settings.
        switch (newState) {
        case UNCHECKED: {
            Settings.setDischargeAlerts(preference.getContext(),
                    false, preference.dischargeLevels);
            break;
        }
        case CHECKED: {
            Settings.setDischargeAlerts(preference.getContext(),
                    true, preference.dischargeLevels);

            break;
        }
        }
    }
}
