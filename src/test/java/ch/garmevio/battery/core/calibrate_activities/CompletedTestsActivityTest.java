/*
 * Checks the completed-tests list from empty to an upload. With no tests stored, the activity
 * shows the no-entries view and hides the list. Then one test is stored through the TestRepository
 * singleton and a second activity is set up, so its list is built with that test in it. Tapping
 * the row opens a menu titled after the test's kind, and the menu's first item opens a progress
 * dialog for the upload.
 */
package ch.garmevio.battery.core.calibrate_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class CompletedTestsActivityTest
{
    /** Removing a test after confirmation is TestHistoryTest's (testhistory). */
    @Test
    public void anEmptyListSaysSoAndATestsUploadStartsFromItsMenu()
    {
        CompletedTestsActivity list = Robolectric.setupActivity(CompletedTestsActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.mNoEntries).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.mListView).getVisibility());

        // The arguments follow the order TimeEstimatorTest's music() uses: type 1, 1800000 ms
        // (half an hour), a 0.05 charge change, time 1000, false, and a last 0 where music()
        // passes its fake flag. Type 1 is why the menu title below starts with "Music playback (".
        TestRepository.getInstance(RuntimeEnvironment.getApplication()).insert(new BatteryTest(1, 1800000, 0.05f, 1000, false, 0));
        list = Robolectric.setupActivity(CompletedTestsActivity.class);
        // Position 0 is the only row, the test inserted just above.
        shadowOf((ListView) list.findViewById(R.id.mListView)).performItemClick(0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(menu).getTitle().toString().startsWith("Music playback ("));
        // Item 0 of the menu starts the upload. Only the progress dialog and its message are
        // checked, not the upload's outcome.
        shadowOf(menu).clickOnItem(0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Uploading…", shadowOf(progress).getMessage().toString());
    }
}
