/*
 * Walks the notification settings. A click on the notification preference opens a dialog,
 * mShowMoreOn reveals the editor of extra rows, and the add button opens SelectUnitFragment. The
 * fragment appears under the tag "edit_unit" in the settings activity's fragment manager, and its
 * view is a list of units. Picking a unit removes the fragment and appends one row showing the
 * unit's name.
 */
package ch.garmevio.battery.core.configure_widget;

import static ch.garmevio.testing.Ui.idle;
import static ch.garmevio.testing.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.widgets.Widgets;
import che.smalltech.battery.free.R;

/**
 * Settings, notification: a row is added to the notification and its unit picked in a dialog of
 * the unit page, which offers the estimations followed by the hardware units.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationUnitTest
{
    @Test
    public void picksTheUnitOfANotificationRow()
    {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.getPreferenceScreen().findPreference("KEY_NOTIFICATION_SETTINGS").performClick(settings.getPreferenceScreen());
        // idle() comes between each click and the lookup that needs its result, here the latest
        // dialog.
        idle();
        Dialog notification = ShadowDialog.getLatestDialog();
        notification.findViewById(R.id.mShowMoreOn).performClick();
        ViewGroup rows = (ViewGroup) notification.findViewById(R.id.mMoreInfoListEditor);
        // The count is taken before adding, so the new row is found at index rowCount whatever
        // rows the settings already held.
        int rowCount = rows.getChildCount();
        notification.findViewById(R.id.mAddButton).performClick();
        idle();
        SelectUnitFragment picker = (SelectUnitFragment) settings.getFragmentManager().findFragmentByTag("edit_unit");
        // The fragment's root view must itself be the ListView, or the cast fails.
        ListView units = (ListView) picker.getView();
        assertTrue(units.getAdapter().getItem(0) instanceof InfoUnitEstimation);
        assertTrue(units.getAdapter().getItem(units.getCount() - 1) instanceof InfoUnitAdditional);
        // The second-to-last unit is the one whose row must read "Voltage".
        Widgets.pick(units, units.getCount() - 2);
        assertFalse(picker.isAdded());
        assertEquals(rowCount + 1, rows.getChildCount());
        assertEquals("Voltage", text(rows.getChildAt(rowCount), R.id.mText));
    }
}
