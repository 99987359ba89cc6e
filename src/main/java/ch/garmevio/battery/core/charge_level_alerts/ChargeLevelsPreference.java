/*
 * Preference row with two tri-state checkboxes that summarise and toggle all charge levels and all
 * discharge levels. Enabled levels are loaded from Settings into two sets. Each box is UNCHECKED
 * when none of its levels is enabled, CHECKED when all 19 are, and INDETERMINATE otherwise.
 * onChargeLevelToggled and onDischargeLevelToggled update one level and then call refresh. refresh
 * detaches the box listeners, reloads both sets, updates both boxes, and attaches fresh
 * ChargeLevelsCheckListener and DischargeLevelsCheckListener instances.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.components.CheckState;
import ch.garmevio.common.components.TriStateCheckBox;

import che.smalltech.battery.free.R;

import java.util.HashSet;
import java.util.Set;

public class ChargeLevelsPreference extends Preference {

    private TriStateCheckBox dischargeCheckBox;
    private TriStateCheckBox chargeCheckBox;

    /**
     * Number of levels in each direction; it sizes the level arrays and the sets, and a set of
     * this size means every level is enabled.
     */
    private final int levelCount = 19;

    private final int maxLevel = 100;
    private final int minLevel = 10;
    private final int dischargeMaxLevel = 95;

    private final int chargeStep = 5;
    private final int dischargeStep = 5;

    /** Levels user can receive charge/discharge notifications for */
    Integer[] chargeLevels = chargeLevelValues();
    /**
     * Charge levels run 100, 95, ..., 10 and discharge levels run 95, 90, ..., 5, with 19 entries
     * each, both built from the constants above when the object is constructed.
     */
    Integer[] dischargeLevels = dischargeLevelValues();

    /**
     * Enabled levels as stored in Settings, kept in step by the load methods and the toggle
     * callbacks.
     */
    private Set dischargeSelected = new HashSet(levelCount);
    private Set chargeSelected = new HashSet(levelCount);

    public ChargeLevelsPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        setLayoutResource(R.layout.charge_alerts_preference);

        View view = super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.charge_alerts_widgets_all_levels,
                (ViewGroup) view.findViewById(android.R.id.widget_frame),
                true);

        view.findViewById(android.R.id.widget_frame).setVisibility(
                View.VISIBLE);
        findAndBindWidgetViews(view);
        showTitle();
        refresh();

        return view;
    }

    /** Finds checkboxes in current preference */
    private void findAndBindWidgetViews(View view) {
        dischargeCheckBox = (TriStateCheckBox) view
                .findViewById(R.id.mDischargeCheckbox);
        chargeCheckBox = (TriStateCheckBox) view
                .findViewById(R.id.mChargeCheckbox);
    }

    /** Sets title to current preference */
    private void showTitle() {
        setTitle(R.string.all_levels);
    }

    /**
     * Creates list of predefined levels from "fromValue" to "toValue" with
     * defined step
     */
    private Integer[] buildLevels(int fromValue, int toValue) {
        Integer[] result = new Integer[levelCount];

        int count = 0;
        // Steps down by chargeStep (5) from fromValue while the value is at or above toValue. The
        // range must yield at most levelCount values or the array index overruns; for example, 100
        // to 10 gives (100 - 10) / 5 + 1 = 19. A shorter range leaves null entries at the end.
        for (int i = fromValue; i >= toValue; i -= chargeStep, count++) {
            result[count] = i;
        }

        return result;
    }

    /** Creates list of charge notification levels */
    private Integer[] chargeLevelValues() {
        return buildLevels(maxLevel, minLevel);
    }

    /** Creates list of discharge notification levels */
    private Integer[] dischargeLevelValues() {
        // minLevel - dischargeStep makes the discharge range end at 5, so 95 down to 5 also gives
        // 19 values.
        return buildLevels(dischargeMaxLevel, minLevel - dischargeStep);
    }

    /** Updates check state of charge header checkbox */
    private void updateChargeCheckBox() {
        switch (chargeSelected.size()) {
        case 0: {
            chargeCheckBox.setState(CheckState.UNCHECKED);
            break;
        }
        // levelCount is a compile-time constant, as a case label requires; a set of full size
        // means every charge level is on.
        case levelCount: {
            chargeCheckBox.setState(CheckState.CHECKED);
            break;
        }
        default: {
            chargeCheckBox.setState(CheckState.INDETERMINATE);
            break;
        }
        }
    }

    /** Updates check state of discharge header checkbox */
    private void updateDischargeCheckBox() {
        switch (dischargeSelected.size()) {
        case 0: {
            dischargeCheckBox.setState(CheckState.UNCHECKED);
            break;
        }
        case levelCount: {
            dischargeCheckBox.setState(CheckState.CHECKED);
            break;
        }
        default: {
            dischargeCheckBox.setState(CheckState.INDETERMINATE);
            break;
        }
        }
    }

    /** Collects list of selected discharge levels */
    private void loadDischargeSelection() {
        // The loop both adds and removes, so a level switched off elsewhere leaves the set on the
        // next load.
        for (Integer level : dischargeLevels) {
            if (Settings.isDischargeAlertEnabled(getContext(), level)) {
                dischargeSelected.add(level);
            } else {
                dischargeSelected.remove(level);
            }
        }
    }

    /** Collects list of selected charge levels */
    private void loadChargeSelection() {
        for (Integer level : chargeLevels) {
            if (Settings.isChargeAlertEnabled(getContext(), level)) {
                chargeSelected.add(level);
            } else {
                chargeSelected.remove(level);
            }
        }
    }

    /** Updates state after discharge level with "level" value is toggled */
    public void onDischargeLevelToggled(int level) {
        // Reads the stored state rather than flipping the set, so the caller must save the new
        // setting before calling.
        if (Settings.isDischargeAlertEnabled(getContext(), level)) {
            dischargeSelected.add(level);
        } else {
            dischargeSelected.remove(level);
        }
        refresh();
    }

    /** Updates state after charge level with "level" value is toggled */
    public void onChargeLevelToggled(int level) {
        if (Settings.isChargeAlertEnabled(getContext(), level)) {
            chargeSelected.add(level);
        } else {
            chargeSelected.remove(level);
        }
        refresh();
    }

    /** Detaches all OnStateChangeListeners from check boxes */
    private void detachListeners() {
        dischargeCheckBox.setOnStateChangeListener(null);
        chargeCheckBox.setOnStateChangeListener(null);
    }

    /** Attaches all OnStateChangeListeners to check boxes */
    private void attachListeners() {
        dischargeCheckBox
        .setOnStateChangeListener(new DischargeLevelsCheckListener(
                this));
        chargeCheckBox
        .setOnStateChangeListener(new ChargeLevelsCheckListener(this));
    }

    /**
     * 1) Detaches OnStateChangeListener from checkboxes <br>
     * 2) Updates current settings of alert levels <br>
     * 3) Attaches OnStateChangeListener to checkboxes
     */
    private void refresh() {
        // Listeners come off before the boxes are set from Settings and go back on afterwards,
        // keeping programmatic state changes apart from changes made by the user.
        detachListeners();
        loadChargeSelection();
        loadDischargeSelection();
        updateChargeCheckBox();
        updateDischargeCheckBox();
        attachListeners();
    }
}
