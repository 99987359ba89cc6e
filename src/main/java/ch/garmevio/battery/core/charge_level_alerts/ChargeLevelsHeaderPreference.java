/*
 * Preference row that acts as the heading of the alert-level list. It inflates header widgets into
 * the standard widget frame and fills in the title, the summary text, and the charging and
 * discharging icons.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import che.smalltech.battery.free.R;

public class ChargeLevelsHeaderPreference extends Preference {

    private TextView summaryView;
    private ImageView chargingIcon;
    private ImageView dischargingIcon;

    public ChargeLevelsHeaderPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout is set before super.onCreateView, which inflates the row from it.
        setLayoutResource(R.layout.charge_alerts_preference);

        View view = super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header widgets are attached inside android.R.id.widget_frame, and the frame is then made
        // visible so they show.
        inflater.inflate(R.layout.charge_alerts_widgets_header,
                (ViewGroup) view.findViewById(android.R.id.widget_frame),
                true);

        view.findViewById(android.R.id.widget_frame).setVisibility(
                View.VISIBLE);
        // Binding must come before setupHeader, which writes to the bound views and would
        // otherwise hit null fields.
        findAndBindWidgetViews(view);
        setupHeader();

        return view;
    }

    /** Binds TextView and ImageView widgets to current preference */
    private void findAndBindWidgetViews(View view) {
        summaryView = (TextView) view.findViewById(R.id.mMySummary);
        chargingIcon = (ImageView) view
                .findViewById(R.id.mChargingBattery);
        dischargingIcon = (ImageView) view
                .findViewById(R.id.mDischargingBattery);
    }

    /** Customizes header widgets */
    private void setupHeader() {
        setTitle(R.string.select_levels);
        summaryView.setText(R.string.alert_levels_header);
        dischargingIcon
        .setImageResource(R.drawable.charge_level_alerts_battery_down);
        chargingIcon
        .setImageResource(R.drawable.charge_level_alerts_battery_up);
    }

}
