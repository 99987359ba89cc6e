/*
 * Each widget id comes from Widgets.bind for a provider class, and Widgets.configure starts the
 * configure activity for that id. Pages are read with Widgets.visiblePage and chosen with
 * Widgets.pick. A finished configuration returns RESULT_OK with the id, writes six ints for the id
 * and broadcasts ACTION_UPDATE_WIDGETS_FORCE. The DeletingHost shadow collects deleted ids in
 * Widgets.deleted. That shows only the cancelled id is deleted, and only when the activity pauses
 * after Back.
 */
package ch.garmevio.battery.core.configure_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.widget.AdapterView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.battery.core.widgets.BaseWidgetProvider;
import ch.garmevio.battery.core.widgets.WidgetProviderCompact;
import ch.garmevio.battery.core.widgets.WidgetProviderHorz;
import ch.garmevio.battery.core.widgets.WidgetProviderVert;
import ch.garmevio.battery.core.widgets.Widgets;

/**
 * Adding each kind of widget through the configure screen its provider names: the compact one
 * picks a form first, all pick a unit in a category; the settings are stored per widget id. A
 * widget left on the first page is cancelled and its id deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { Widgets.DeletingHost.class })
public class WidgetConfigureTest
{
    @Test
    public void addsEachKindOfWidgetAndDropsACancelledOne() throws Exception
    {
        int compact = Widgets.bind(WidgetProviderCompact.class);
        Activity configure = Widgets.configure(compact).get();
        assertEquals("Choose the widget form", configure.getActionBar().getTitle());
        AdapterView<?> forms = Widgets.visiblePage(configure);
        // The compact widget offers four forms before the unit page.
        assertEquals(4, forms.getCount());
        Widgets.pick(forms, 1); // layout type 2, variant 1
        assertEquals("Choose what the widget shows", configure.getActionBar().getTitle());
        AdapterView<?> units = Widgets.visiblePage(configure);
        Widgets.pick(units, 2); // hardware information...
        // Picking the category at position 2 replaces the four entries with its three units. Back
        // returns to the four categories in the same adapter view without leaving the activity.
        assertEquals(3, units.getCount());
        configure.onBackPressed();
        assertEquals(4, units.getCount());
        Widgets.pick(units, 2);
        Widgets.pick(units, 1); // voltage
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(compact, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // 1 by 1 in size, layout type 2 and variant 1 from form 1, unit type 3 and code 4 for
        // voltage.
        assertSaved(compact, 1, 1, 2, 1, 3, 4);
        assertEquals(BaseWidgetProvider.ACTION_UPDATE_WIDGETS_FORCE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        assertSaved(Widgets.add(WidgetProviderHorz.class, 0), 2, 1, 2, 1, 0, 0); // charge level
        assertSaved(Widgets.add(WidgetProviderVert.class, 1, 0), 1, 2, 2, 2, 2, 4); // time estimation, browsing

        int cancelled = Widgets.bind(WidgetProviderCompact.class);
        ActivityController<? extends Activity> left = Widgets.configure(cancelled);
        left.pause().resume(); // another app for a moment
        // A pause and resume alone leaves the id alive.
        assertFalse(Widgets.deleted.contains(cancelled));
        left.get().onBackPressed();
        // The id is deleted only on the pause that follows Back.
        left.pause();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
        assertTrue(Widgets.deleted.contains(cancelled));
        assertFalse(Widgets.deleted.contains(compact));
        // Nothing was stored for the cancelled id.
        assertFalse(prefs().contains("KEY_WIDGET_ID_PARAM_STYLE_" + cancelled));
    }

    /** Compares size x and y, layout type and variant, unit type and code stored for the widget. */
    private static void assertSaved(int id, int... expected)
    {
        String[] keys = { "PARAM_SIZE_X_", "PARAM_SIZE_Y_", "PARAM_STYLE_", "PARAM_ORIENTATION_", "INFO_UNIT_TYPE_", "INFO_UNIT_CODE_" };
        int[] saved = new int[keys.length];
        for (int i = 0; i < keys.length; i++)
            saved[i] = prefs().getInt("KEY_WIDGET_ID_" + keys[i] + id, -1);
        // Comparing the two strings makes a failure print both whole lists.
        assertEquals(Arrays.toString(expected), Arrays.toString(saved));
    }

    private static SharedPreferences prefs()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WidgetCompactPreferencess", 0);
    }
}
