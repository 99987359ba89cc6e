/*
 * Tests the tester tools screen: CSV import, the deletion log, hiding the tools, and making and
 * deleting simulated usage data. Buttons are tapped by their label, and pickers and dialogs are
 * answered through their shadows. The work runs as background tasks that show a progress dialog,
 * so awaitTask waits for that dialog to close before the database is read. Every test opens the
 * activity itself, with EmptyToast installed so the toasts it makes with no text do not fail.
 */
package ch.garmevio.battery.core.testertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ch.garmevio.battery.core.calibrate_activities.Screens;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.testing.Ui;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmptyToast.class)
public class UsageDBEditorActivityTest
{
    private UsageDBEditorActivity tools;

    private void open()
    {
        // setupActivity takes the activity to resumed, so its fragments and buttons exist before
        // tap looks up labels.
        tools = Robolectric.setupActivity(UsageDBEditorActivity.class);
    }

    private void tap(String text)
    {
        Ui.tap(tools.getWindow().getDecorView(), text, 0);
    }

    /** Runs the main looper until the background task's progress dialog is gone. */
    private static void awaitTask() throws InterruptedException
    {
        Dialog progress = ShadowDialog.getLatestDialog();
        // It waits at most 200 rounds of 50 ms, about ten seconds, then the assertion fails if the
        // dialog still shows.
        for (int i = 0; i < 200 && progress.isShowing(); i++)
        {
            Thread.sleep(50);
            Ui.idle();
        }
        assertFalse(progress.isShowing());
    }

    private static List<BatteryUsageRecord> records()
    {
        return UsageDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRecords();
    }

    @Test
    public void aCsvChosenInAFileManagerIsImported() throws Exception
    {
        open();
        tap("Import CSV");
        ShadowActivity.IntentForResult chooser = shadowOf(tools).getNextStartedActivityForResult();
        // The started activity is a chooser, and the real get-content request is inside it as its
        // EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File csv = new File(tools.getCacheDir(), "usage.csv");
        try (FileWriter out = new FileWriter(csv))
        {
            out.write("Time,Charge,Voltage,Temperature,Plugged,Status,Screen,Wifi,Mobile,Bluetooth,GPS\n"
                    + "2026/1/5 10:00:00,85,3.9,28.5,Unplugged,Discharging,S on,W off,M off,B off,G off\n"
                    + "2026/1/5 10:10:00,84,3.9,28.5,Unplugged,Discharging,S off,W off,M off,B off,G off\n");
        }
        // The result is returned on the chooser intent that was started, because that is the
        // request the activity is waiting for.
        shadowOf(tools).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        awaitTask();
        assertEquals(2, records().size());
        // The second row's charge of 84 is stored as the fraction 0.84.
        assertEquals(0.84f, records().get(1).chargeValue, 1e-6);
    }

    @Test
    public void hideOpenAndFlushTheDeletionLog() throws IOException
    {
        open();
        File log = new File(tools.getExternalFilesDir(null), "battery_usage_db_deletion_log.txt");
        try (FileWriter out = new FileWriter(log))
        {
            out.write("\n3 points deleted");
        }
        tap("Open deletion log");
        // With nothing able to view text files, the tap shows a dialog instead of starting an
        // activity.
        assertTrue(Screens.dialogText().contains("No app found to open the log file."));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(log), "text/plain");
        // Once an empty ResolveInfo is registered for the exact view intent, the same tap opens
        // the log through a chooser.
        shadowOf(tools.getPackageManager()).addResolveInfoForIntent(view, new android.content.pm.ResolveInfo());
        tap("Open deletion log");
        Intent opened = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(view.getData(), opened.getData());
        // The opened intent carries exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        tap("Empty deletion log");
        // Emptying truncates the file to zero bytes rather than deleting it.
        assertEquals(0, log.length());
        assertEquals("The log file was emptied.", ShadowToast.getTextOfLatestToast());

        // The flag is set to true first, so the assertion after the tap proves that the tap
        // cleared it.
        AndroidUtils.putPreference("BatteryGraphActivity_Prefs", "showTesterTools", true);
        tap("Hide tester tools");
        assertFalse((Boolean) AndroidUtils.getPreference("BatteryGraphActivity_Prefs", "showTesterTools", Boolean.class));
        assertTrue(tools.isFinishing());
    }

    /** Picks a day (and a time) with the range end's pickers, as the user does. */
    private void pick(int dateButton, int timeButton, int day, int hour)
    {
        tools.findViewById(dateButton).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, Calendar.JANUARY, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tools.findViewById(timeButton).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // The pickers set the minute; each end keeps the seconds of its own making, a few ms apart.
        BatteryUsageDataGeneratorFragment generator = (BatteryUsageDataGeneratorFragment) tools.getFragmentManager()
                .findFragmentById(R.id.mBatteryUsageDataGeneratorFragment);
        // Both ends are zeroed after each pick, so the second call also clears the start's seconds
        // again, and the range covers exactly 24 hours.
        for (DateRangeFragment range : new DateRangeFragment[] { generator.startRange, generator.endRange })
        {
            range.getCalendar().set(Calendar.SECOND, 0);
            range.getCalendar().set(Calendar.MILLISECOND, 0);
        }
    }

    @Test
    public void simulatedUsageIsGeneratedAndDeletedOverADateRange() throws Exception
    {
        open();
        tap("Generate");
        // Generate without a range only shows a toast.
        assertEquals("Pick a start and an end date first.", ShadowToast.getTextOfLatestToast());
        pick(R.id.mStartDateDatePickerButton, R.id.mStartDateTimePickerButton, 5, 10);
        pick(R.id.mEndDateDatePickerButton, R.id.mEndDateTimePickerButton, 6, 10);
        // The label shows day, month and two-digit year, then 24-hour time.
        assertEquals("05/01/26 10:00", ((TextView) tools.findViewById(R.id.mStartDateLabel)).getText().toString());
        long start = time(5), end = time(6);

        tap("Set the step by hand");
        tap("Generate");
        // Once manual step entry is on, an empty step field blocks generation with a toast.
        assertEquals("Enter a step in minutes.", ShadowToast.getTextOfLatestToast());
        ((TextView) tools.findViewById(R.id.mGenerationStepInputField)).setText("60");
        tap("Generate");
        awaitTask();
        List<BatteryUsageRecord> generated = records();
        // A 60-minute step over the 24-hour range gives 24 rows. The first row comes one step
        // after the start, so the rows run from start plus one hour to the end.
        assertEquals(24, generated.size());
        // Truncating to the minute drops the seconds the generator may add before the row is
        // compared with start plus one hour.
        assertEquals(start + 3600000L, generated.get(0).timestamp / 60000 * 60000);

        tap("Delete");
        awaitTask();
        for (BatteryUsageRecord record : records())
            assertTrue(record.timestamp < start || record.timestamp > end);
    }

    /**
     * Builds 10:00 local time on the given day in the same month and year as the pickers,
     * truncated to the minute so it matches their zeroed calendars.
     */
    private static long time(int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.JANUARY, day, 10, 0, 0);
        return calendar.getTimeInMillis() / 60000 * 60000;
    }
}
