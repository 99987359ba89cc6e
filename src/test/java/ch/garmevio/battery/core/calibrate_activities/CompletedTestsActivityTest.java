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
    @Test
    public void aTestIsRemovedAfterConfirmationAndItsUploadStarts()
    {
        Screens.reset();
        CompletedTestsActivity list = Robolectric.setupActivity(CompletedTestsActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.mNoEntries).getVisibility());

        TestRepository tests = TestRepository.getInstance(RuntimeEnvironment.getApplication());
        tests.insert(new BatteryTest(1, 1800000, 0.05f, 1000, false, 0));
        tests.insert(new BatteryTest(2, 1500000, 0.06f, 2000, false, 0));
        list = Robolectric.setupActivity(CompletedTestsActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.mListView);
        assertEquals(2, rows.getCount());

        shadowOf(rows).performItemClick(0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(menu).getTitle().toString().startsWith("Video playback ("));
        shadowOf(menu).clickOnItem(1);
        assertTrue(Screens.dialogText().contains("Remove this test result from the list?"));
        Screens.tapInDialog("Remove");
        assertEquals(1, tests.loadAll().size());
        assertEquals(1, rows.getCount());
        assertEquals(1, ((BatteryTest) rows.getItemAtPosition(0)).type);

        shadowOf(rows).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Uploading…", shadowOf(progress).getMessage().toString());
    }
}
