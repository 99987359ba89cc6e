/*
 * Checks the application's first-start bookkeeping: the first-run time is stored once, and
 * analytics events are logged under the Analytics tag on that first start only. It also checks the
 * three-hour test derived from the first-run time, and foreground detection once an activity runs.
 * Events are read back from Robolectric's log shadow.
 */
package ch.garmevio.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ch.garmevio.common.device.AndroidUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * Collects the messages logged under the Analytics tag, in log order.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void firstStartIsRecordedOnceAndActivitiesAreCounted() {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long firstRun = prefs.getLong("KEY_FIRST_RUN_TIME", 0);
        // Robolectric has already created the application, so the stored time must be within a
        // minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - firstRun) < 60000);
        assertTrue(events().contains("PackageName / che.smalltech.battery.free"));
        assertTrue(events().contains("App_Instal_Location / Internal_Memory"));
        assertFalse(BaseApplication.isThreeHoursSinceFirstRun());

        ShadowLog.clear();
        // A second onCreate must keep the stored time and log no events.
        app.onCreate();
        assertEquals(firstRun, prefs.getLong("KEY_FIRST_RUN_TIME", 0));
        assertEquals(new ArrayList<String>(), events());

        // Three hours and one second ago is just past the threshold, so the check turns true.
        prefs.edit().putLong("KEY_FIRST_RUN_TIME", System.currentTimeMillis() - 3 * 3600000L - 1000).commit();
        assertTrue(BaseApplication.isThreeHoursSinceFirstRun());

        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AndroidUtils.isAppInForeground(app));
    }
}
