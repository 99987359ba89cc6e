/*
 * Opens the notification settings dialog while the notification service runs, and checks that the
 * dialog drives it. First the service is created, bound and listed as running, and a battery
 * update sets a level. Then the Settings activity opens the preference's dialog. The test changes
 * the icon, edits the unit rows and confirms. The stored design, variant and preference summary
 * must match the edits.
 */
package ch.garmevio.battery.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.widgets.WidgetUpdater;
import ch.garmevio.testing.Battery;

import che.smalltech.battery.free.R;

/**
 * The notification entry of the settings: its dialog drives the running notification service,
 * and OK stores the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsDialogTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private int shownIcon()
    {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1).getSmallIcon().getResId();
    }

    @Test
    public void dialogChoosesTheIconDesignAndRowsOfTheShownNotification()
    {
        // Binding creates the service, which the system then lists as running.
        UpdateNotificationService service = Robolectric.buildService(UpdateNotificationService.class).create().get();
        ComponentName name = new ComponentName(app, UpdateNotificationService.class);
        // Robolectric hands this binder to anyone binding the service's component name.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        WidgetUpdater.updateNotifications(app);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        running.pid = Process.myPid();
        // The running-service list is filled by hand and carries this process's pid.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Level 46 reappears as the suffix of the icon resources asserted below.
        Battery.send(46, 0);

        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        NotificationsDialogPreference preference = (NotificationsDialogPreference) settings.findPreference("KEY_NOTIFICATION_SETTINGS");
        preference.performClick(settings.getPreferenceScreen());
        // The dialog is shown through posted work, so the looper is drained before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(32).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the view with that id changes the live notification's icon before anything is
        // confirmed.
        assertEquals(R.drawable.d3_v2_46, shownIcon());
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.mMoreInfoListEditor);
        assertEquals(2, rows.getChildCount());
        View first = preference.adapter.getView(0, null, rows);
        // Reusing the first row's view for position 1 must show the promote control again, so
        // recycled rows are re-bound.
        assertEquals(View.VISIBLE, preference.adapter.getView(1, first, rows).findViewById(R.id.mPromote).getVisibility());
        rows.getChildAt(0).findViewById(R.id.mDelete).performClick();
        assertEquals(1, rows.getChildCount());
        dialog.findViewById(R.id.mAddButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens the unit picker as a fragment tagged "edit_unit". Picking its last
        // entry adds a row.
        ListView units = (ListView) settings.getFragmentManager().findFragmentByTag("edit_unit").getView().findViewById(R.id.mListView);
        units.performItemClick(null, units.getCount() - 1, 0);
        assertEquals(2, rows.getChildCount());

        ((ViewGroup) dialog.findViewById(R.id.mForButtons)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Settings.getNotificationIconDesign(app));
        assertEquals(2, Settings.getNotificationIconVariant(app));
        // The summary lists the chosen units, with the first marked by a check and the rest
        // indented.
        assertEquals("✓ Charge level\n   • Standby\n   • Time since last charge", preference.getSummary().toString());
        controller.pause();
    }
}
