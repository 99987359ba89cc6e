/*
 * Handles a level row's charge checkbox by inverting the stored charge-alert flag for that level
 * and then telling the ChargeLevelsPreference about it. That sibling is taken as the second child
 * (index 1) of the preference group registered under "KEY_SELECT_ALERTS_LEVELS".
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.preference.PreferenceGroup;
import android.widget.CompoundButton;

import ch.garmevio.battery.core.settings.Settings;

class ChargeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChargeAlertPreference owner;

    ChargeCheckListener(ChargeAlertPreference owner) {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChargeLevelsPreference chargeLevelsPreference = (ChargeLevelsPreference)
                ((PreferenceGroup)(owner.getPreferenceManager().findPreference("KEY_SELECT_ALERTS_LEVELS"))).getPreference(1);
        // The new value is the negated stored flag, not isChecked, so box and storage stay in step
        // only while each change of the box fires this listener exactly once.
        boolean lastChecked = Settings.isChargeAlertEnabled(owner.getContext(), owner.level);
        Settings.setChargeAlerts(owner.getContext(), !lastChecked, owner.level);
        chargeLevelsPreference.onChargeLevelToggled(owner.level);
    }
}
