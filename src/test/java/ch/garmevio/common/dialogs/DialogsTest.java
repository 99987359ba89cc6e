/*
 * Exercises AlertDialogBuilder and the graph screen's options menu through their rendered views.
 * The first test builds a dialog with a title, message, custom view and three buttons, then checks
 * the title gravity, the disabled button, the click index and dismissal. It also checks that the
 * builder rejects a sixth button. The second test opens the menu from BatteryGraphActivity, reads
 * each row's text and clicks the legend row.
 */
package ch.garmevio.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.battery.core.graph.BatteryGraphActivity;
import ch.garmevio.battery.core.graph.BatteryGraphMapLegend;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Reads a row's text: a TextView directly, otherwise its mText child, and an empty string when
     * there is no such child, which is how the empty entries in the menu list arise.
     */
    private static String text(View row) {
        return row instanceof TextView ? ((TextView) row).getText().toString() : row.findViewById(R.id.mText) == null ? "" : text(row.findViewById(R.id.mText));
    }

    @Test
    public void alertDialogShowsTitleMessageViewAndNumberedButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        TextView extra = new TextView(activity);
        // The true flag on setTitle is what the gravity check below expects to centre the title;
        // the false flag on Skip's addButton leaves that button disabled.
        AlertDialogBuilder builder = new AlertDialogBuilder(activity).setTitle("Calibration", true).setMessage("Plug in the charger.")
                .setCustomView(extra).addButton("Start", listener).addButton("Skip", listener, false).addButton("Cancel", listener);
        Dialog dialog = builder.create();
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.mTitle);
        assertTrue(title.isShown());
        // The mask drops the vertical gravity bits, so only the horizontal centring is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("Plug in the charger.", text(dialog.findViewById(R.id.mMessage)));
        assertTrue(extra.isShown());
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.mForButtons);
        assertEquals("Skip", text(buttons.getChildAt(1)));
        assertFalse(buttons.getChildAt(1).isEnabled());
        // With three buttons added to a five-slot layout, the fourth slot stays hidden.
        assertFalse(buttons.getChildAt(3).isShown());
        // Clicking the third button passes its zero-based index 2 as which, and the dialog closes
        // after the click.
        buttons.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicks);
        assertFalse(dialog.isShowing());

        // The layout holds five buttons.
        AlertDialogBuilder five = new AlertDialogBuilder(activity);
        for (int i = 0; i < 5; i++) {
            five.addButton("" + i, listener);
        }
        five.create();
        // Five buttons build fine; a sixth has no slot in the layout, so create must throw, and
        // fail() catches the case where it does not.
        try {
            five.addButton("6", listener).create();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void graphMenuListsItsRowsAndAClickRunsTheItem() {
        BatteryGraphActivity graph = Robolectric.buildActivity(BatteryGraphActivity.class).setup().get();
        // A null view is passed; the menu still opens, and the idle below lets it show.
        graph.onOptionsClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.mGarmevioMenuRoot);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(text(rows.getChildAt(i)));
        }
        // Index 9, the last row, is the colour information entry clicked below; the empty strings
        // are rows without an mText child.
        assertEquals(Arrays.asList("Clear data", "", "Export as CSV", "Send by e-mail", "Save to SD card", "Open in app", "", "Print graph", "", "Colour information"), titles);
        rows.getChildAt(9).performClick();
        // The legend row starts BatteryGraphMapLegend and also closes the menu.
        assertEquals(BatteryGraphMapLegend.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isShowing());
    }
}
