/*
 * Checks how AlertSummaries turns alert settings into summary text. Values are written through
 * Settings or straight into the default shared preferences, then read back as strings or spanned
 * text. Within a test each write stays in place, so later assertions see every earlier change and
 * the first ones see the defaults.
 */
package ch.garmevio.battery.core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The summary rules of the alert settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSummariesTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Takes the first foreground-colour span over the character at index. The array lookup throws
     * when no span covers it, so text without colour fails the test instead of passing.
     */
    private static int colourAt(CharSequence text, int index)
    {
        return ((Spanned) text).getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void levelSummaryListsChargeThenDischargeLevels()
    {
        assertEquals("No alerts", AlertSummaries.getChargeAlertsText(app, true, true).toString());
        Settings.setDischargeAlerts(app, true, 20, 30);
        // Discharge levels come out highest first whatever the call order, so setting 20 and 30
        // gives "30↓, 20↓".
        assertEquals("30↓, 20↓", AlertSummaries.getChargeAlertsText(app, true, true).toString());
        Settings.setChargeAlerts(app, true, 90, 80);
        CharSequence levels = AlertSummaries.getChargeAlertsText(app, true, true);
        // Charge levels get their own first line and run lowest first, so 90 and 80 give "80↑,
        // 90↑".
        assertEquals("80↑, 90↑\n30↓, 20↓", levels.toString());
        assertEquals(0xff96ff96, colourAt(levels, 0));
        // Index 9 is the first character after "80↑, 90↑" and the line break, so it reads the
        // discharge line's colour, compared with the charge line's colour at index 0.
        assertEquals(0xffff8888, colourAt(levels, 9));
        // With both flags false the same four levels become one plain comma list, with no arrows,
        // break or colour.
        assertEquals("80, 90, 30, 20", AlertSummaries.getChargeAlertsText(app, false, false).toString());
    }

    @Test
    public void silenceSummariesShowTheChosenTimes()
    {
        Settings.setSilenceTime(app, TimeRange.FROM, 17 * 3600000L);
        Settings.setSilenceTime(app, TimeRange.TO, 7 * 3600000L + 30 * 60000L);
        assertEquals("Silent from 5:00 PM to 7:30 AM", AlertSummaries.getNightSilenceSummary(app));
        assertEquals("- silent from 5:00 PM to 7:30 AM\n- silent with headphones", AlertSummaries.getAdditionalSettingsSummary(app));
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        // Only the stored clock format changes here: 17 hours now shows as 17:00, while 7:30 has
        // no leading zero.
        assertEquals("Silent from 17:00 to 7:30", AlertSummaries.getNightSilenceSummary(app));
        assertEquals("0:05", AlertSummaries.formatTime(5 * 60000L));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_ALERT_NIGHT_SILENCE", false).commit();
        // The headphones line stays after the night entry is turned off, and once both are off the
        // summary is null rather than empty.
        assertEquals("- silent with headphones", AlertSummaries.getAdditionalSettingsSummary(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_ALERT_HEADPHONES_SILENCE", false).commit();
        assertNull(AlertSummaries.getAdditionalSettingsSummary(app));
    }

    @Test
    public void soundSummaryNamesTheChosenSoundElseTheDefault()
    {
        Settings.setAlertSoundType(app, 2);
        // Sound type 2 with no stored sound has an empty name, and asking for it resets the stored
        // type to 0, so the summary falls back to the default.
        assertEquals("", AlertSummaries.getSoundNameForType(app, 2));
        assertEquals(0, Settings.getAlertSoundType(app));
        assertEquals("Default sound", AlertSummaries.getAlertSoundSummary(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("KEY_ALERT_SELECT_SOUND_NOTIFICATION", "content://media/internal/audio/media/3").commit();
        Settings.setAlertSoundType(app, 2);
        String title = AlertSummaries.getSoundNameForType(app, 2).toString();
        assertEquals("Notification: " + title, AlertSummaries.getAlertSoundSummary(app));
        // Type 4 has no name even though a sound is now stored.
        assertEquals("", AlertSummaries.getSoundNameForType(app, 4));
    }
}
