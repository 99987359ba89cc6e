/*
 * A preference row for one battery percentage that shows a charge checkbox and a discharge
 * checkbox inside the platform widget frame, mirroring per-level alert flags kept in Settings.
 * onCreateView inflates the row, binds the views, sets title, summary and box visibility from the
 * level, then loads the stored flags into the boxes. Listeners are detached while the boxes are
 * set from storage and attached again afterwards. The two listener classes read level and the
 * boxes through their package-visible fields.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ch.garmevio.battery.core.settings.Settings;

import che.smalltech.battery.free.R;

public class ChargeAlertPreference extends Preference {

    protected int level;

    private TextView summaryText;

    protected CheckBox dischargeCheckBox;

    protected CheckBox chargeCheckBox;

    public ChargeAlertPreference(Context context, int level) {
        super(context);
        this.level = level;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout resource has to be set before super.onCreateView, because that call inflates
        // whatever layout is set at that moment.
        setLayoutResource(R.layout.charge_alerts_preference);
        View preferenceView = super.onCreateView(parent);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The checkbox pair is inflated straight into the frame (attach true), and the frame is
        // then made visible so the boxes show.
        li.inflate(R.layout.charge_alerts_widgets_one_level, (ViewGroup) preferenceView.findViewById(android.R.id.widget_frame), true);
        preferenceView.findViewById(android.R.id.widget_frame).setVisibility(View.VISIBLE);
        bindViews(preferenceView);
        updateTexts();
        restoreState();
        return preferenceView;
    }

    private void bindViews(View preferenceView) {
        summaryText =(TextView)preferenceView.findViewById(R.id.mMySummary);
        dischargeCheckBox =(CheckBox)preferenceView.findViewById(R.id.mDischargeCheckbox);
        chargeCheckBox =(CheckBox)preferenceView.findViewById(R.id.mChargeCheckbox);
    }

    /**
     * Only levels 100 and 80 get a summary, and every other level hides it with GONE. Level 100
     * hides the discharge box and level 5 hides the charge box; INVISIBLE rather than GONE keeps
     * the box's space in the row.
     */
    private void updateTexts() {
        setTitle(level+"%");
        if(level == 100)
            summaryText.setText(R.string.full_charge);
        else if(level == 80)
            summaryText.setText(R.string.fast_charge_limit);
        else summaryText.setVisibility(View.GONE);
    if(level == 100)
        dischargeCheckBox.setVisibility(View.INVISIBLE);
    if(level == 5)
        chargeCheckBox.setVisibility(View.INVISIBLE);
    }

    private void clearListeners() {
        dischargeCheckBox.setOnCheckedChangeListener(null);
        chargeCheckBox.setOnCheckedChangeListener(null);
    }

    private void attachListeners() {
        dischargeCheckBox.setOnCheckedChangeListener(new DischargeCheckListener(this));
        chargeCheckBox.setOnCheckedChangeListener(new ChargeCheckListener(this));
    }

    /**
     * The listeners invert the stored flag instead of reading isChecked. If one were attached
     * while setChecked(true) moved a box from unchecked, it would flip a stored true back to
     * false, so they are cleared first and attached last.
     */
    private void restoreState() {
        clearListeners();
        boolean discharge = Settings.isDischargeAlertEnabled(getContext(),level);
        boolean charge = Settings.isChargeAlertEnabled(getContext(),level);
        dischargeCheckBox.setChecked(discharge);
        chargeCheckBox.setChecked(charge);
        dischargeCheckBox.setEnabled(true);
        chargeCheckBox.setEnabled(true);
        attachListeners();
    }
}
