/*
 * Runs the notification service as the system would, creating it and then sending battery
 * broadcasts. Each test reads the notification posted with id 1 from Robolectric's notification
 * manager. The icon name is built from the stored design and variant plus the battery level. The
 * expanded layout shows the stored units as name and value rows. Because the service's clock
 * follows Robolectric's, looper time can be advanced to test the minute refresh.
 */
package ch.garmevio.battery.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.testing.Battery;

import che.smalltech.battery.free.R;

/**
 * The status-bar notification service as the system runs it: created, then fed battery
 * broadcasts. Its package is instrumented so that its clock follows Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ch.garmevio.battery.core.notifications")
public class UpdateNotificationServiceTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification shown()
    {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The name and value rows that the expanded notification shows. */
    private String rows(Notification notification)
    {
        // Inflates the expanded layout into a real view tree so its text views can be read.
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        String rows = "";
        int[] ids = {R.id.mName1, R.id.mValue1, R.id.mName2, R.id.mValue2, R.id.mName3, R.id.mValue3, R.id.mName4, R.id.mValue4};
        for (int id : ids) {
            TextView text = (TextView) view.findViewById(id);
            // Only visible text views count, each followed by "|". Unused rows add nothing.
            rows += text.getVisibility() == View.VISIBLE ? text.getText() + "|" : "";
        }
        return rows;
    }

    @Test
    public void showsTheLevelIconAndUnitRowsAndFollowsTheBattery()
    {
        Settings.setNotificationIconDesign(app, 2);
        Settings.setNotificationIconVariant(app, 1);
        Settings.setNotificationUnits(app, Arrays.asList(InfoUnitFactory.create(app, 2, 1, null),
                InfoUnitFactory.create(app, 3, 3, null), InfoUnitFactory.create(app, 3, 4, null),
                InfoUnitFactory.create(app, 3, 5, null)));
        // The settings are stored before the service is created, so its first notification already
        // uses them.
        Robolectric.buildService(UpdateNotificationService.class).create();
        Battery.send(46, 0);
        Notification first = shown();
        assertEquals(R.drawable.d2_v1_46, first.getSmallIcon().getResId());
        // The last unit has no charge history, so its value shows as "??".
        assertEquals("Standby|57:30|Temperature|83.7 ℉|Voltage|3.95 V|Time since last charge|??|", rows(first));
        Battery.send(47, 0);
        assertEquals(R.drawable.d2_v1_47, shown().getSmallIcon().getResId());
    }

    @Test
    public void timeSinceChargeIsRefreshedEveryMinute()
    {
        Settings.setNotificationUnits(app, Arrays.asList(InfoUnitFactory.create(app, 3, 5, null)));
        Robolectric.buildService(UpdateNotificationService.class).create();
        Battery.send(46, 0);
        Notification first = shown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Battery.send(46, 0);
        // 30 s later a broadcast at the same level must keep the same notification object, i.e. no
        // rebuild.
        assertSame(first, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Battery.send(46, 0);
        // At 61 s the minute has passed, so the next broadcast posts a new notification.
        assertNotSame(first, shown());
    }

    /** The icon is found by a name with ASCII digits whatever the language. */
    @Test
    @Config(qualifiers = "ar")
    public void iconIsFoundInAnArabicLocale()
    {
        Robolectric.buildService(UpdateNotificationService.class).create();
        Battery.send(46, 0);
        // With nothing stored, the design 1, variant 1 icon is used, and level 46 still resolves
        // under the Arabic locale.
        assertEquals(R.drawable.d1_v1_46, shown().getSmallIcon().getResId());
    }
}
