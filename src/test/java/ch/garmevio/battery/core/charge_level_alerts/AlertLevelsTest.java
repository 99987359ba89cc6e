/*
 * Opens the alert-levels screen of Settings and reads its rows through the screen's root adapter,
 * clicking checkboxes the way a user would. Ticking a per-level box saves that level, rewrites the
 * screen's summary and starts ChargeAlertsService. The all-levels row holds tri-state boxes that
 * show the chosen levels and set every level at once. The settings and levels fields are filled by
 * the test before row() and levelRow() can be used.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.components.CheckState;
import ch.garmevio.common.components.TriStateCheckBox;

import che.smalltech.battery.free.R;

/**
 * The alert-level screen of the settings: a row per level, and the all-levels row.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertLevelsTest
{
    private Settings settings;
    private PreferenceScreen levels;

    /** Rows: header, all levels, then 100 down to 5. */
    private View row(int position)
    {
        // No convertView is passed, so each call inflates a fresh row that shows the stored state
        // after any click. This is why row(1) is fetched again after changes.
        return levels.getRootAdapter().getView(position, null, new ListView(settings));
    }

    private View levelRow(int level)
    {
        // Level 100 maps to row 2, 20 to row 18 and 5 to row 21. Integer division sends a level
        // that is not a multiple of 5, such as 22, to the row of the next level up (25).
        return row(2 + (100 - level) / 5);
    }

    @Test
    public void levelBoxesChooseTheLevelsAndStartTheAlerts()
    {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        settings = controller.get();
        levels = (PreferenceScreen) settings.findPreference("KEY_SELECT_ALERTS_LEVELS");
        levels.performClick(settings.getPreferenceScreen());
        row(0);
        row(1);
        // Each end offers only one direction: no discharge box at 100 and no charge box at 5.
        assertEquals(View.INVISIBLE, levelRow(100).findViewById(R.id.mDischargeCheckbox).getVisibility());
        assertEquals(View.INVISIBLE, levelRow(5).findViewById(R.id.mChargeCheckbox).getVisibility());

        levelRow(20).findViewById(R.id.mDischargeCheckbox).performClick();
        assertTrue(Settings.isDischargeAlertEnabled(settings, 20));
        // The summary writes a discharge level with a down arrow, here the only level chosen.
        assertEquals("20↓", levels.getSummary().toString());
        assertEquals(ChargeAlertsService.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
        TriStateCheckBox allDischarge = (TriStateCheckBox) row(1).findViewById(R.id.mDischargeCheckbox);
        // With one of the discharge levels chosen, the all-discharge box is indeterminate and has
        // a button drawable for that state.
        assertEquals(CheckState.INDETERMINATE, allDischarge.getState());
        assertTrue(allDischarge.getButtonDrawable() != null);

        row(1).findViewById(R.id.mChargeCheckbox).performClick();
        // Charge boxes exist for 10 to 100, since 5 has none. That gives 19 levels, and the
        // summary starts at 10.
        assertEquals(19, Settings.getChargeAlertLevels(settings).size());
        assertTrue(((CheckBox) levelRow(50).findViewById(R.id.mChargeCheckbox)).isChecked());
        assertTrue(settings.findPreference("KEY_CHARGE_ALERTS").getSummary().toString().startsWith("10, 15, "));

        allDischarge = (TriStateCheckBox) row(1).findViewById(R.id.mDischargeCheckbox);
        allDischarge.performClick();
        allDischarge.performClick();
        levelRow(10).findViewById(R.id.mChargeCheckbox).performClick();
        // After charge level 10 is unticked, the first summary line lists the 18 levels from 15 to
        // 100.
        assertEquals("15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100",
                settings.findPreference("KEY_CHARGE_ALERTS").getSummary().toString().split("\n")[0]);
        controller.pause();
    }
}
