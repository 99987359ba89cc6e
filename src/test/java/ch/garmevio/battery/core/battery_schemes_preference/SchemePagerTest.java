/*
 * Drives the battery colour settings screen under Robolectric through one custom scheme, from
 * activation to a saved edit. Each page's fragment is found by the tag the pager adapter gives it.
 * Colours are read from the background of the 100 % line's colour box. Every click or picker touch
 * is followed by idling the main looper, so posted work has run before anything is asserted. The
 * activity is built twice, the second time from a Bundle written to a Parcel and read back, so
 * only parcelled state carries over.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import static ch.garmevio.testing.Ui.idle;
import static ch.garmevio.testing.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.settings.SettingsPrefs;
import ch.garmevio.battery.core.widgets.BaseWidgetProvider;
import che.smalltech.battery.free.R;

/**
 * Settings, battery colour: the pager of the built-in and the three custom schemes. The custom
 * one-colour page is activated, which the built-in page beside it shows, edited with the colour
 * picker, kept across a short pause and reverted; once the screen comes back from its saved state,
 * it is edited again and saved with Activate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchemePagerTest
{
    @Test
    public void activatesEditsKeepsRevertsAndSavesACustomScheme()
    {
        ActivityController<BatterySchemePreferenceActivity> controller =
                Robolectric.buildActivity(BatterySchemePreferenceActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.mViewPager);
        // Position 0 holds the built-in page, which offers no Edit button; the one-colour custom
        // page sits at position 1.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View builtIn = page(controller, 0);
        assertEquals(View.GONE, builtIn.findViewById(R.id.mButtonEdit).getVisibility());

        pager.setCurrentItem(1, false);
        idle();
        View mine = page(controller, 1);
        assertEquals("One colour", text(mine, R.id.mSchemeTitle));
        click(mine, R.id.mButtonActivate);
        assertEquals("ONE_COLOR_0", SchemeHolder.getColorScheme().getKey());
        assertEquals("Active", text(mine, R.id.mSchemeSummary));
        // Activating page 1 makes the built-in page, until then the active one, offer Activate
        // again, so an activation updates the other pages too.
        assertEquals(View.VISIBLE, builtIn.findViewById(R.id.mButtonActivate).getVisibility());
        // Activation must also have sent the forced widget update broadcast, looked for among
        // every broadcast recorded so far.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BaseWidgetProvider.ACTION_UPDATE_WIDGETS_FORCE.equals(i.getAction())));

        click(mine, R.id.mButtonEdit);
        // Edit alone leaves the stored colour showing; it is kept to compare the picker's effect
        // and the revert against.
        int stored = colorAt100(mine);
        // A touch off the wheel keeps the colour being edited.
        touchPicker(mine, 0, 0);
        assertEquals(stored, colorAt100(mine));
        // A touch at the picker's centre must pick a colour different from the stored one and mark
        // the page as modified.
        touchPicker(mine);
        int picked = colorAt100(mine);
        assertTrue(picked != stored);
        assertEquals("Modified, not saved yet", text(mine, R.id.mSchemeSummary));

        // Pausing and resuming the same activity must keep both the unsaved pick and the modified
        // summary.
        controller.pause();
        controller.resume();
        idle();
        assertEquals(picked, colorAt100(mine));
        assertEquals("Modified, not saved yet", text(mine, R.id.mSchemeSummary));

        click(mine, R.id.mButtonRevert);
        // Revert brings back the stored colour and leaves the page ready for another edit.
        assertEquals(stored, colorAt100(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mButtonEdit).getVisibility());

        // The screen comes back from its saved state, as after the process was ended.
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // Writing the Bundle to a Parcel and reading it back from position 0 means the new
        // activity sees only parcelled data, not live objects the first activity put in.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        controller = Robolectric.buildActivity(BatterySchemePreferenceActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel));
        mine = page(controller, 1);
        // The restored page needs Edit again before the picker changes anything; touching the
        // centre again gives the same colour as the first pick.
        click(mine, R.id.mButtonEdit);
        touchPicker(mine);
        click(mine, R.id.mButtonActivate);
        // Activate saves the edit: both the stored one-colour scheme and the scheme now in use
        // return the picked colour, the latter at level 1.
        assertEquals(picked, SettingsPrefs.loadCustomScheme("ONE_COLOR_0", null).getColors()[0]);
        assertEquals(picked, SchemeHolder.getColorScheme().getColor(1f));
        controller.pause().stop().destroy();
    }

    private static View page(ActivityController<BatterySchemePreferenceActivity> controller, int position)
    {
        // The tag has the form "android:switcher:" + pager id + ":" + position; if that page's
        // fragment has not been created yet, the lookup yields null and getView fails.
        return controller.get().getFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position).getView();
    }

    private static int colorAt100(View page)
    {
        // The colour box's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) page.findViewById(R.id.mLine100).findViewById(R.id.mColorBox).getBackground()).getColor();
    }

    private static void click(View page, int id)
    {
        // performClick runs the listener at once; idling afterwards runs whatever it posted.
        page.findViewById(id).performClick();
        idle();
    }

    private static void touchPicker(View page)
    {
        View picker = page.findViewById(R.id.mColorPicker);
        // The picker must already be laid out; with width and height still 0, this would touch the
        // corner at 0,0, which the test expects to change nothing.
        touchPicker(page, picker.getWidth() / 2f, picker.getHeight() / 2f);
    }

    private static void touchPicker(View page, float x, float y)
    {
        View picker = page.findViewById(R.id.mColorPicker);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point with the same times make one tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
