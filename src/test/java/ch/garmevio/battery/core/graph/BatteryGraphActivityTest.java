/*
 * Checks the graph screen end to end under Robolectric with native graphics. Each test seeds the
 * shared usage database, opens a fresh screen through GraphScreen, then drives buttons or
 * synthetic touches. Results are read back from the view's scale, viewport centre and band list,
 * or from rendered pixel columns. Columns come from GraphScreen.x, which assumes the view maps
 * time linearly around its viewport centre. Several tests depend on earlier steps in the same
 * test, such as a band turned on before its unit button appears.
 */
package ch.garmevio.battery.core.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testertools.UsageDBEditorActivity;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.battery.core.usage.UsageRows;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryGraphActivityTest
{
    private static final long HOUR = UsageRows.HOUR;
    private static final long MINUTE = 60000L;
    private UsageDatabase db;
    private long now;

    @Before
    public void setUp()
    {
        db = UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Read once, so the seeded rows and every column looked up later are measured from the
        // same instant.
        now = System.currentTimeMillis();
    }

    /** Unplugged rows every 10 minutes from 3 h to 1 h ago, the charge falling from 80 to 60 %. */
    private void recordTwoHours()
    {
        // Each row is 10 minutes apart. i=0 is 3 h ago at 80 %, i=8 is 100 minutes ago at 0.8 -
        // 8*0.2/12 ≈ 66.7 %, and i=12 is 1 h ago at 60 %.
        List rows = new ArrayList();
        for (int i = 0; i <= 12; i++)
            rows.add(UsageRows.row(now - 3 * HOUR + i * HOUR / 6, 0.8f - i * 0.2f / 12, 0));
        db.insertAll(rows);
    }

    /**
     * Builds one event carrying a pointer per x value, with ids 0, 1, … and every pointer at
     * y=150. The graph then sees the same fingers across successive events and can match them by
     * id.
     */
    private static MotionEvent touch(int action, float... xs)
    {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 150;
        }
        long time = SystemClock.uptimeMillis();
        // Down time equals event time. The meta state, button state, device, edge flags, source
        // and flags are zero, and the x and y precisions are 1.
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void drawsChargeVoltageAndTemperatureFromRecordedUsageUpToNow()
    {
        recordTwoHours();
        GraphScreen screen = new GraphScreen();
        Bitmap bitmap = screen.draw();
        int[] at100 = GraphScreen.fills(bitmap, screen.x(now - 100 * MINUTE));
        // One minute past the last row, so the value must be the held 60 %, not an interpolation
        // toward a later row.
        int[] at61 = GraphScreen.fills(bitmap, screen.x(now - 61 * MINUTE));
        int[] at30 = GraphScreen.fills(bitmap, screen.x(now - 30 * MINUTE));
        // one band, filled up to the charge: 67 % at 100 minutes ago, then 60 % from the last row until now
        assertEquals(2, at100.length);
        assertEquals(2, at30.length);
        // The second entry of a run is its height, so the ratio compares the two charge levels. It
        // is 0.667 / 0.6 ≈ 1.11, within 0.02.
        assertEquals(0.667f / 0.6f, at100[1] / (float) at61[1], 0.02f);
        assertEquals(at61[0], at30[0], 2);
        assertEquals(at61[1], at30[1], 2);
        // 20 minutes past now, where nothing has been recorded, the column has no coloured pixels.
        assertEquals(0, GraphScreen.fills(bitmap, screen.x(now + 20 * MINUTE)).length);

        screen.view(R.id.mModeVoltage).performClick();
        screen.view(R.id.mModeTemperature).performClick();
        bitmap = screen.draw();
        // Charge, voltage and temperature are all on, so each column holds three runs, i.e. six
        // numbers.
        assertEquals(6, GraphScreen.fills(bitmap, screen.x(now - 100 * MINUTE)).length);
        assertEquals(6, GraphScreen.fills(bitmap, screen.x(now - 30 * MINUTE)).length);
    }

    @Test
    public void bandButtonsKeepOneBandOn()
    {
        GraphScreen screen = new GraphScreen();
        View charge = screen.view(R.id.mModeCharge);
        View voltage = screen.view(R.id.mModeVoltage);
        assertTrue(charge.isSelected());
        // The charge band starts as the only band, so its button is disabled: the last band can't
        // be switched off.
        assertFalse(charge.isEnabled());

        voltage.performClick();
        assertTrue(charge.isEnabled() && voltage.isSelected());
        // The list holds the bands shown in order: charge is 0 and voltage is 1.
        assertEquals(Arrays.asList(0, 1), screen.graph.getSubChartModeList());

        charge.performClick();
        assertFalse(charge.isSelected());
        // Now voltage is the only band left, so it becomes the disabled one and charge is enabled
        // again.
        assertFalse(voltage.isEnabled());
        assertEquals(Arrays.asList(1), screen.graph.getSubChartModeList());
    }

    @Test
    public void zoomButtonsAndPinchChangeTheTimeShown()
    {
        GraphScreen screen = new GraphScreen();
        assertEquals(HOUR, screen.graph.getScale(), 1);
        screen.view(R.id.mZoomOut).performClick();
        screen.view(R.id.mZoomOut).performClick();
        // Each zoom-out multiplies the scale by 1.5: 1 h → 1.5 h → 2.25 h. Zoom-in divides it back
        // to 1.5 h.
        assertEquals(HOUR * 2.25f, screen.graph.getScale(), 1);
        screen.view(R.id.mZoomIn).performClick();
        assertEquals(HOUR * 1.5f, screen.graph.getScale(), 1);

        // spreading two fingers zooms in
        screen.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 70));
        // Pointer index 1 goes down, encoded into the action bits, while pointer 0 stays at x=70.
        screen.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 70, 250));
        // The fingers move from 70 and 250 (180 px apart) to 40 and 280 (240 px apart).
        for (int i = 1; i <= 3; i++)
            screen.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70 - 10 * i, 250 + 10 * i));
        assertTrue(screen.graph.getScale() < HOUR * 1.5f - HOUR / 10);
    }

    @Test
    public void zoomStaysBetweenOneHourAndOneDayPer100dp()
    {
        GraphScreen screen = new GraphScreen();
        for (int i = 0; i < 10; i++)
            screen.view(R.id.mZoomOut).performClick();
        // Ten steps of 1.5 would give about 57.7 h, so the scale must be clamped at 24 h.
        assertEquals(24 * HOUR, screen.graph.getScale(), 1);
        for (int i = 0; i < 10; i++)
            screen.view(R.id.mZoomIn).performClick();
        assertEquals(HOUR, screen.graph.getScale(), 1);
        // a stored scale of 0 is read back as the closest allowed one
        screen.graph.setScale(0);
        assertEquals(HOUR, screen.graph.getScale(), 1);
    }

    @Test
    public void dragPansBackAndTheNowButtonReturns()
    {
        recordTwoHours();
        GraphScreen screen = new GraphScreen();
        View nowButton = screen.view(R.id.mCurrentMoment);
        // With no panning the viewport shows now at column 240.
        assertEquals(240, screen.x(now));
        assertFalse(nowButton.isEnabled());

        screen.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        screen.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250));
        // Dragging 150 px to the right moves every time 150 px right: 240 + 150 = 390. The
        // viewport leaves now, which enables the now button.
        assertEquals(390, screen.x(now));
        assertTrue(nowButton.isEnabled());

        nowButton.performClick();
        assertEquals(240, screen.x(now));
        assertFalse(nowButton.isEnabled());
    }

    @Test
    public void temperatureUnitButtonShowsWithTheTemperatureBandAndToggles()
    {
        GraphScreen screen = new GraphScreen();
        View unit = screen.view(R.id.mButtonTemperatureUnit);
        assertEquals(View.INVISIBLE, unit.getVisibility());
        screen.view(R.id.mModeTemperature).performClick();
        assertEquals(View.VISIBLE, unit.getVisibility());

        int before = Settings.getTemperatureUnit(screen.activity);
        unit.performClick();
        // The unit is stored as 0 or 1, so one click flips it to 1 - before. The button's tag
        // mirrors the stored value.
        assertEquals(1 - before, Settings.getTemperatureUnit(screen.activity));
        assertEquals(1 - before, unit.getTag());

        screen.view(R.id.mModeTemperature).performClick();
        assertEquals(View.INVISIBLE, unit.getVisibility());
    }

    @Test
    public void notEnoughDataBannerLooksAtTheLastHoursOnly()
    {
        // The old block spans two hours but lies far outside the recent window. The two recent
        // rows only span 15 minutes, so the banner must still show.
        List rows = new ArrayList();
        // two hours recorded ten days ago, then 15 minutes just now
        for (int i = 0; i <= 12; i++)
            rows.add(UsageRows.row(now - 240 * HOUR + i * HOUR / 6, 0.8f, 0));
        rows.add(UsageRows.row(now - 20 * MINUTE, 0.7f, 0));
        rows.add(UsageRows.row(now - 5 * MINUTE, 0.69f, 0));
        db.insertAll(rows);
        GraphScreen screen = new GraphScreen();
        View banner = screen.view(R.id.mNotEnoughDataWarning);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A row 40 minutes ago widens the recent span to 35 minutes. The banner hides at once,
        // without reopening the screen.
        db.addRecord(UsageRows.row(now - 40 * MINUTE, 0.71f, 0));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void keepsZoomPositionAndBandsAcrossAPauseWithinTheHour()
    {
        recordTwoHours();
        GraphScreen first = new GraphScreen();
        // One zoom-out gives 1.5 h. Voltage joins charge, and the 50 px drag moves the centre off
        // now, so all three must survive the restart.
        first.view(R.id.mZoomOut).performClick();
        first.view(R.id.mModeVoltage).performClick();
        first.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        first.graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        long center = first.graph.getViewportCenter();
        // Pausing through destroying the activity is what stores the state the next screen reads
        // back.
        first.controller.pause().stop().destroy();

        GraphScreen second = new GraphScreen();
        assertEquals(HOUR * 1.5f, second.graph.getScale(), 1);
        assertEquals(center, second.graph.getViewportCenter());
        assertEquals(Arrays.asList(0, 1), second.graph.getSubChartModeList());
        second.controller.pause().stop().destroy();

        // an older state keeps the zoom only: the graph shows now, with the charge band alone
        RuntimeEnvironment.getApplication().getSharedPreferences("BatteryGraphActivity_Prefs", 0).edit()
                .putLong("PREFS_SAVED_TIME", now - 2 * HOUR).commit();
        GraphScreen third = new GraphScreen();
        assertEquals(HOUR * 1.5f, third.graph.getScale(), 1);
        assertEquals(240, third.x(now));
        assertEquals(Arrays.asList(0), third.graph.getSubChartModeList());
    }

    @Test
    public void twelveQuadrantTapsUnlockTheTesterTools()
    {
        GraphScreen screen = new GraphScreen();
        View tools = screen.view(R.id.mButtonTesterTools);
        int w = screen.activity.getResources().getDisplayMetrics().widthPixels;
        int h = screen.activity.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < 12; i++) {
            assertEquals(View.GONE, tools.getVisibility());
            // x alternates between w/4 and 3w/4, and y changes every two taps between h/4 and
            // 3h/4. The taps go top-left, top-right, bottom-left, bottom-right, three times over.
            // The tools button must stay hidden until after the twelfth tap.
            MotionEvent tap = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                    (i % 2 * 2 + 1) * w / 4f, (i % 4 / 2 * 2 + 1) * h / 4f, 0);
            screen.activity.dispatchTouchEvent(tap);
        }
        assertEquals(View.VISIBLE, tools.getVisibility());
        tools.performClick();
        // Clicking the tools button starts the usage database editor.
        assertEquals(UsageDBEditorActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
