/*
 * Listener on the charge header's tri-state checkbox that switches charge alerts on or off for
 * every level in ChargeLevelsPreference.chargeLevels at once. Checked enables them all, unchecked
 * disables them all, and the indeterminate state writes nothing.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.components.CheckState;
import ch.garmevio.common.components.OnStateChangeListener;
import ch.garmevio.common.components.TriStateCheckBox;

class ChargeLevelsCheckListener implements OnStateChangeListener {

    final ChargeLevelsPreference preference;

    ChargeLevelsCheckListener(ChargeLevelsPreference preference) {
        this.preference = preference;
    }

    public void onStateChanged(TriStateCheckBox widget, CheckState newState) {
        // ChargeLevelsPreference.refresh detaches this listener while it sets the box from stored
        // settings, then attaches a new instance afterwards.
        switch (newState) {
        case UNCHECKED: {
            Settings.setChargeAlerts(preference.getContext(), false,
                    preference.chargeLevels);
            break;
        }
        case CHECKED: {
            Settings.setChargeAlerts(preference.getContext(), true,
                    preference.chargeLevels);
            break;
        }
        }
    }
}
