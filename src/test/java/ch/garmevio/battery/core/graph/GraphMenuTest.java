/*
 * Tests the graph options menu: clearing data, exporting the usage CSV three ways, printing and
 * the colour legend. setUp seeds three rows and opens the screen. choose opens the menu by its
 * label and taps an item, then returns whatever dialog is newest. Export runs in the background,
 * so the tests poll with GraphScreen.await before reading the chooser intent or the saved file.
 */
package ch.garmevio.battery.core.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.battery.core.print.PrintThemeDialog;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.battery.core.usage.UsageRows;
import ch.garmevio.common.dialogs.GarmevioAlertDialog;
import ch.garmevio.testing.Ui;

import che.smalltech.battery.free.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphMenuTest
{
    private UsageDatabase db;
    private GraphScreen screen;
    private List rows = new ArrayList();

    @Before
    public void setUp()
    {
        db = UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Truncated to whole seconds because the CSV keeps times only to the second. Otherwise the
        // round-trip comparison would fail.
        long second = System.currentTimeMillis() / 1000 * 1000;
        rows.add(UsageRows.row(second - 3 * UsageRows.HOUR, 0.75f, 2));
        rows.add(UsageRows.row(second - 2 * UsageRows.HOUR, 0.5f, 0));
        rows.add(new BatteryUsageRecord(second - UsageRows.HOUR, 0.25f, 3.7f, 31.5f, 4, 2, true, true, false, true, false));
        db.insertAll(rows);
        screen = new GraphScreen();
    }

    private Dialog choose(String item)
    {
        // The options button is found by its text, and the menu it opens is then the newest
        // dialog.
        Ui.tap(screen.activity.getWindow().getDecorView(), screen.activity.getString(R.string.graph_options), 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        Ui.tap(menu.getWindow().getDecorView(), item, 0);
        // If the item opens a dialog, that dialog is returned. If not, this is still the menu.
        return ShadowDialog.getLatestDialog();
    }

    private Intent startedChooser() throws InterruptedException
    {
        // Waits for the chooser, then consumes it, so the next export's chooser is the one read
        // next.
        GraphScreen.await(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String read(Uri uri) throws Exception
    {
        // Reads the URI's path as a local file, which holds for the file URIs these exports
        // produce.
        return new String(Files.readAllBytes(new File(uri.getPath()).toPath()));
    }

    @Test
    public void clearDataAsksFirst()
    {
        Dialog confirm = choose("Clear data");
        Ui.tap(confirm.getWindow().getDecorView(), "Cancel", 0);
        // Cancel must leave all three seeded rows in place.
        assertEquals(3, db.countRecords());
        confirm = choose("Clear data");
        Ui.tap(confirm.getWindow().getDecorView(), "OK", 0);
        assertEquals(0, db.countRecords());
    }

    @Test
    public void exportsTheCsvByMailToStorageAndToAnApp() throws Exception
    {
        choose("Send by e-mail");
        Intent send = startedChooser();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri mailed = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String csv = read(mailed);
        // The header line plus one line per seeded row.
        assertEquals(4, csv.split("\n").length);
        assertTrue(csv, csv.startsWith(BatteryUsageRecord.csvHeader() + "\n"));

        choose("Save to SD card");
        GraphScreen.await(() -> ShadowDialog.getLatestDialog() instanceof GarmevioAlertDialog);
        // The stored copy keeps the file name of the mailed export.
        assertTrue(new File(screen.activity.getExternalFilesDir(null), new File(mailed.getPath()).getName()).exists());

        choose("Open in app");
        Intent view = startedChooser();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(csv, read(view.getData()));
    }

    /** What the export writes, the tester tools' import reads back: times to the second, charge to the percent. */
    @Test
    public void csvExportImportsBackUnchanged() throws Exception
    {
        choose("Open in app");
        // The same file that "Open in app" hands out is imported after clearing the table.
        File csv = new File(startedChooser().getData().getPath());
        db.clearAll();
        assertTrue(db.importCsv(csv));
        List back = db.getAllRecords();
        assertEquals(3, back.size());
        for (int i = 0; i < 3; i++)
            assertEquals(rows.get(i).toString(), back.get(i).toString());
    }

    @Test
    public void printOpensThePrintDialog()
    {
        choose("Print graph");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrintThemeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void colourInformationExplainsTheBandsShown()
    {
        screen.view(R.id.mModeTemperature).performClick();
        choose("Colour information");
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        BatteryGraphMapLegend legend = Robolectric.buildActivity(BatteryGraphMapLegend.class, intent).setup().get();
        // The fourth legend row is the wireless-charging entry.
        View wireless = ((ViewGroup) legend.findViewById(R.id.mItemsRoot)).getChildAt(3);
        // With the charge band and the temperature band on, this row shows mDrawable0 and
        // mDrawable2 but not mDrawable1.
        assertEquals(View.VISIBLE, wireless.findViewById(R.id.mDrawable0).getVisibility());
        assertEquals(View.GONE, wireless.findViewById(R.id.mDrawable1).getVisibility());
        assertEquals(View.VISIBLE, wireless.findViewById(R.id.mDrawable2).getVisibility());
        assertEquals("Device charging (Wireless)",
                ((TextView) wireless.findViewById(R.id.mDescription)).getText().toString());
        // a tap closes it
        legend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        legend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue(legend.isFinishing());
    }
}
