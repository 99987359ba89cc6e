/*
 * Runs the completed-tests history end to end. Tests are stored through TestRepository, their
 * uploaded flag is changed, then the list activity shows them and one is removed through the row
 * menu. The repository is the single instance the activity also reads, so rows inserted before the
 * activity is built appear in its list.
 */
package ch.garmevio.battery.core.testhistory;

import static ch.garmevio.testing.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.battery.core.calibrate_activities.CompletedTestsActivity;
import ch.garmevio.testing.Ui;

import che.smalltech.battery.free.R;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestHistoryTest
{
    private TestRepository repository;

    @Before
    public void setUp()
    {
        repository = TestRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTestsNewestFirstWithTheirUploadFlagAndDeletesOne()
    {
        long now = System.currentTimeMillis();
        // The arguments used here are the type, the duration in ms and the consumed fraction, then
        // a time one day before now, then the uploaded flag.
        repository.insert(new BatteryTest(2, 2 * 3600000L, 0.256f, now - 86400000L, true, 0));
        BatteryTest wifi = new BatteryTest(3, 5400000L, 0.1f, now, false, 1);
        // insert returns the new row's id, which has to be set on the object for save to update
        // that row instead of adding another.
        wifi.id = repository.insert(wifi);
        // the upload task flags a test as uploaded and saves it again
        wifi.uploaded = true;
        repository.save(wifi);
        // Both tests are now uploaded, so the false query is empty and the true query holds both.
        assertEquals(0, repository.loadByUploaded(false).size());
        assertEquals(2, repository.loadByUploaded(true).size());

        CompletedTestsActivity activity = Robolectric.buildActivity(CompletedTestsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertEquals(2, list.getCount());
        View top = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // The test stored now comes first, so newest is on top. Type 3 shows as WiFi and its 0.1
        // consumption shows as 10%.
        assertEquals("WiFi", text(top, R.id.mType));
        assertEquals("10%", text(top, R.id.mChange));
        assertEquals(View.VISIBLE, top.findViewById(R.id.mUploaded).getVisibility());
        // The change cell of the top row gets a half-transparent background colour.
        assertEquals(0x80FF0000, ((ColorDrawable) top.findViewById(R.id.mChange).getBackground()).getColor());
        assertEquals("Video", text(second, R.id.mType));
        // 0.256 is rounded to 26%.
        assertEquals("26%", text(second, R.id.mChange));
        // The row texts are light on the list's near-black background.
        for (int id : new int[] {R.id.mType, R.id.mTime, R.id.mDuration, R.id.mChange})
            assertTrue(Color.luminance(((TextView) second.findViewById(id)).getCurrentTextColor()) > 0.4f);

        // tap the video test, choose Remove, confirm
        list.performItemClick(second, 1, 0);
        Ui.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the row menu is Remove, and the button in the confirmation dialog is found by
        // the remove string.
        shadowOf(menu).clickOnItem(1);
        Ui.idle();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.remove), 0);
        assertEquals(1, list.getCount());
        List left = repository.loadAll();
        assertEquals(1, left.size());
        // Only the type 3 test remains, so the video test at position 1 was the one deleted.
        assertEquals(3, ((BatteryTest) left.get(0)).type);
    }
}
