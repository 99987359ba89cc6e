/*
 * Drives the home-screen widgets from start to finish under Robolectric. Each test adds widgets
 * through the Widgets helper, creates UpdateWidgetService and feeds battery intents from the
 * Battery helper. It then checks what the widgets produced: the bitmaps drawn for each widget id,
 * the activity a tap starts, the service stopped with the last widget, or the alarm kept
 * scheduled. The redraw test uses reference identity of a drawn bitmap to prove nothing was
 * redrawn, and sameAs to prove the content changed. All tests share the one application and its
 * shadows.
 */
package ch.garmevio.battery.core.widgets;

import static ch.garmevio.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import ch.garmevio.battery.core.usage.BatteryUsageService;
import ch.garmevio.testing.Battery;
import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

/**
 * Widgets on the home screen, added through their configure screens: drawn from the widget
 * service's battery broadcasts, opening the app on a tap, stopping the service with the last one,
 * kept alive by boot and the 15-minute alarm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest
{
    /**
     * The application every test uses to send broadcasts and to reach the shadows that record
     * started activities, stopped services and scheduled alarms.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawsTheBatteryAndRedrawsOnlyOnTheChangesItShows() throws Exception
    {
        int percent = Widgets.add(WidgetProviderCompact.class, 0, 0); // charge level
        int voltage = Widgets.add(WidgetProviderHorz.class, 2, 1); // hardware information, voltage
        // The service is created before the first battery broadcast, so the bitmaps read just
        // after come from its drawing of that broadcast.
        Robolectric.buildService(UpdateWidgetService.class).create();
        Intent battery = Battery.send(40, 0);
        Bitmap percent40 = Widgets.drawn(percent), voltage40 = Widgets.drawn(voltage);

        // Resending an identical sticky intent must leave both bitmaps as the very same objects,
        // which shows neither widget was redrawn.
        resend(battery);
        assertSame(percent40, Widgets.drawn(percent));
        assertSame(voltage40, Widgets.drawn(voltage));

        // Only the voltage changes, to 4100. The percent widget keeps its bitmap object, while the
        // widget showing voltage gets a different picture.
        resend(battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        assertSame(percent40, Widgets.drawn(percent));
        assertFalse(voltage40.sameAs(Widgets.drawn(voltage)));

        Battery.send(80, 0);
        assertFalse(percent40.sameAs(Widgets.drawn(percent)));
        Bitmap percent80 = Widgets.drawn(percent);
        // Same level, now plugged into AC: the compact widget must draw the plug, so its picture
        // changes though the percent does not.
        Battery.send(80, BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(percent80.sameAs(Widgets.drawn(percent))); // the plug
        Bitmap plugged = Widgets.drawn(percent), voltagePlugged = Widgets.drawn(voltage);
        // A forced update redraws every widget with no battery change, so both get new bitmap
        // objects. assertNotSame checks identity only, not content.
        BaseWidgetProvider.sendForceUpdate(app);
        idle();
        assertNotSame(plugged, Widgets.drawn(percent));
        assertNotSame(voltagePlugged, Widgets.drawn(voltage));
    }

    @Test
    public void aTapOpensTheApp() throws Exception
    {
        int widget = Widgets.add(WidgetProviderVert.class, 0);
        Robolectric.buildService(UpdateWidgetService.class).create();
        Battery.send(55, 0);
        // Clicks the image view inside the view the shadow widget manager holds for this widget
        // id, which fires the widget's click intent.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.mImageView).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeFree.class.getName(), started.getComponent().getClassName());
        // The flags are compared for equality, so the launch intent must carry exactly these two
        // and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    @Test
    public void removingTheLastWidgetStopsTheService() throws Exception
    {
        int first = Widgets.add(WidgetProviderCompact.class, 0, 0);
        int second = Widgets.add(WidgetProviderHorz.class, 0);
        Widgets.remove(first);
        // Removing a widget deletes its per-id style key from the compact widget preferences file,
        // whose name is spelled as the code spells it.
        assertFalse(app.getSharedPreferences("WidgetCompactPreferencess", 0).contains("KEY_WIDGET_ID_PARAM_STYLE_" + first));
        // While one widget remains the service must keep running, so no stop has been recorded
        // yet.
        assertEquals(null, shadowOf(app).getNextStoppedService());
        Widgets.remove(second);
        assertEquals(UpdateWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bootAndTheQuarterHourAlarmKeepTheServicesRunning() throws Exception
    {
        Widgets.add(WidgetProviderHorz.class, 0);
        // Adding the widget may already have started services; clearing the record means the check
        // below sees only what boot starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(startedServices().contains(UpdateWidgetService.class.getName()));
        shadowOf(app).clearStartedServices();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The next scheduled alarm must repeat every 15 minutes on the elapsed-realtime clock.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(15 * 60 * 1000, alarm.interval);
        alarms.fireAlarm(alarm);
        idle();
        assertTrue(startedServices().contains(UpdateWidgetService.class.getName()));
        assertTrue(startedServices().contains(BatteryUsageService.class.getName()));
        // Firing the alarm must not add a second one; exactly one scheduled alarm remains.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Joins all started service intents into one string, so a class name can be found with
     * contains.
     */
    private String startedServices()
    {
        return shadowOf(app).getAllStartedServices().toString();
    }

    /**
     * Sends the intent as sticky, as battery status is, then runs the main looper so receivers
     * have handled it before the next assertion.
     */
    private void resend(Intent battery)
    {
        app.sendStickyBroadcast(battery);
        idle();
    }
}
