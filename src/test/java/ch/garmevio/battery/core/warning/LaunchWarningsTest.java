/*
 * Launches the free edition's home screen and calls WarningScheduler and the two launch-warning
 * schedules directly, reading the dialogs Robolectric records. Each schedule stores its last
 * warning time in preferences under its class's simple name. daysAgo rewrites that time, so time
 * passes without waiting.
 */
package ch.garmevio.battery.core.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

/**
 * The warnings that the home screen shows on its launches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchWarningsTest
{
    /**
     * One day in milliseconds: 86400000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private HomeFree launch()
    {
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        // Idles the main looper so that work the launch posts, such as showing a warning dialog,
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String message(Dialog dialog)
    {
        return ((TextView) dialog.findViewById(R.id.mMessage)).getText().toString();
    }

    private static void press(Dialog dialog, int button)
    {
        ((ViewGroup) dialog.findViewById(R.id.mForButtons)).getChildAt(button).performClick();
        // Idles so the button's effect, such as starting an activity, has happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void daysAgo(Class<?> schedule, int days)
    {
        // DAY is a long, so the product does not overflow: 30 days gives 2592000000 ms back.
        AndroidUtils.putPreference(schedule.getSimpleName(), "lastDayWarningTriggered", System.currentTimeMillis() - days * DAY);
    }

    @Test
    public void sdCardWarningShowsOnTheFirstLaunchUntilUnderstood()
    {
        // Marks the app as installed on external storage, which the launch warns about.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sdcard_widget_warning_text), message(dialog));
        // The first button is the one that stops this warning from coming back.
        press(dialog, 0);
        // After 30 days the short schedule would warn again, so only the acknowledgement keeps the
        // dialog away.
        daysAgo(ShortLaunchWarningSchedule.class, 30);
        launch();
        // No new dialog was shown: the latest is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Clears the flag again on the application info.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_EXTERNAL_STORAGE;
    }

    @Test
    public void knownAppWarningOffersUninstallAndDontWarnAgain()
    {
        PackageInfo cleaner = new PackageInfo();
        cleaner.packageName = "com.cleanmaster.mguard";
        cleaner.applicationInfo = new ApplicationInfo();
        cleaner.applicationInfo.packageName = cleaner.packageName;
        cleaner.applicationInfo.nonLocalizedLabel = "Cleaner";
        // The known-app check finds this package; its label opens the message.
        shadowOf(app.getPackageManager()).installPackage(cleaner);
        HomeFree home = launch();
        // With the launch's own check as the first, these are checks 2 to 9, all before the long
        // schedule's tenth.
        for (int i = 2; i < 10; i++) WarningScheduler.INSTANCE.checkWarnings(home);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        WarningScheduler.INSTANCE.checkWarnings(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).startsWith("Cleaner is installed."));
        // The first button starts the system's uninstall screen for that package.
        press(dialog, 0);
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.cleanmaster.mguard", uninstall.getDataString());

        daysAgo(LongLaunchWarningSchedule.class, 60);
        WarningScheduler.INSTANCE.checkWarnings(home);
        // Sixty days on, the warning returns, and its second button answers it this time.
        press(ShadowDialog.getLatestDialog(), 1);
        daysAgo(LongLaunchWarningSchedule.class, 60);
        WarningScheduler.INSTANCE.checkWarnings(home);
        // Only two dialogs appear in all: the second button stops the warning for good.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** The first warning comes at the given launch, later ones once the given days have passed. */
    @Test
    public void schedulesWarnAtTheirLaunchThenAfterTheirDays()
    {
        LaunchWarningSchedule shortTerm = new ShortLaunchWarningSchedule();
        LaunchWarningSchedule longTerm = new LongLaunchWarningSchedule();
        // The short schedule warns at its first check, then stays quiet until 30 days have passed;
        // 29 days are not enough.
        assertTrue(shortTerm.shouldShowWarning());
        assertFalse(shortTerm.shouldShowWarning());
        daysAgo(ShortLaunchWarningSchedule.class, 29);
        assertFalse(shortTerm.shouldShowWarning());
        daysAgo(ShortLaunchWarningSchedule.class, 30);
        assertTrue(shortTerm.shouldShowWarning());
        assertFalse(shortTerm.shouldShowWarning());

        // The long schedule is silent for nine checks, warns at the tenth, and then waits 60 days.
        for (int launch = 1; launch < 10; launch++) assertFalse(longTerm.shouldShowWarning());
        assertTrue(longTerm.shouldShowWarning());
        assertFalse(longTerm.shouldShowWarning());
        daysAgo(LongLaunchWarningSchedule.class, 59);
        assertFalse(longTerm.shouldShowWarning());
        daysAgo(LongLaunchWarningSchedule.class, 60);
        assertTrue(longTerm.shouldShowWarning());
    }
}
