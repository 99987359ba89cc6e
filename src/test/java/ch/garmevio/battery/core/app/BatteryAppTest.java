/*
 * Checks application start-up migration and the FAQ list. The first test seeds old-style
 * preferences and calls onCreate itself to run the migration. It then calls onCreate again to show
 * the migrated values hold. The second test builds the FAQ activity and reads its list adapter.
 */
package ch.garmevio.battery.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.feedback.FeedbackItem;
import ch.garmevio.common.feedback.ProblemFaqListActivity;

import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryAppTest
{
    @Test
    public void theStartMigratesTheOldCloseSettingAndTheOldBatteryColour()
    {
        BatteryApp app = (BatteryApp) RuntimeEnvironment.getApplication();
        // Old values: a boolean close-on-unplug flag, plus a custom battery colour with its switch
        // on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_CLOSE_WHEN_UNPLUGGING", true)
                .putBoolean("KEY_BATTERY_CUSTOM_COLOR", true).putInt("KEY_BATTERY_CUSTOM_COLOR_VALUE", 0xFF00FF00).commit();
        // Robolectric created the application before these preferences were written, so onCreate
        // is called again to migrate them.
        app.onCreate();
        // The old true flag becomes the launched-automatically choice.
        assertEquals(app.getString(R.string.close_when_unplugging_values_if_was_launched_auto), Settings.getCloseWhenUnplugging(app));
        // The old colour becomes the scheme, so the scheme gives that colour at level 0.5.
        assertEquals(0xFF00FF00, SchemeHolder.getColorScheme().getColor(0.5f));
        // The old switch key is removed once migrated.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("KEY_BATTERY_CUSTOM_COLOR"));
        // A second start finds both already migrated.
        app.onCreate();
        assertEquals(app.getString(R.string.close_when_unplugging_values_if_was_launched_auto), Settings.getCloseWhenUnplugging(app));
    }

    @Test
    public void theFaqListsTheBatteryQuestions()
    {
        ProblemFaqListActivity faq = Robolectric.buildActivity(ProblemFaqListActivity.class).setup().get();
        ListView list = (ListView) faq.findViewById(R.id.mProblemList);
        // Five questions, with incorrect estimates first and switching off at index 4, the last.
        assertEquals(5, list.getAdapter().getCount());
        FeedbackItem first = (FeedbackItem) list.getAdapter().getItem(0);
        assertEquals(faq.getString(R.string.battery_faq_incorrect_estimates_question), first.question);
        // Its answer joins three strings with a blank line between each pair.
        assertEquals(faq.getString(R.string.battery_faq_incorrect_estimates_answer_recommend) + "\n\n"
                + faq.getString(R.string.battery_faq_incorrect_estimates_answer_calib) + "\n\n"
                + faq.getString(R.string.battery_faq_incorrect_estimates_answer_nocalib), first.answer);
        assertEquals(faq.getString(R.string.battery_faq_switch_off_question), ((FeedbackItem) list.getAdapter().getItem(4)).question);
    }
}
