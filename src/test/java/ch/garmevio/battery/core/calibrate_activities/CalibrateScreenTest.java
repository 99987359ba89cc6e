/*
 * Exercises the calibration test screens for video, web over Wi-Fi and music. It covers start and
 * stop with a confirmation dialog, the full-screen toggle, the live monitor of battery use and
 * time left, the saving of a finished test, and the ways a running test aborts. Each case opens
 * its screen through open, which destroys the previous screen and resets the app's test state
 * first. Battery levels arrive as broadcasts through Battery.send and time moves with the shadow
 * clock. tick then waits one real second so the monitor thread runs once before the main looper is
 * idled.
 */
package ch.garmevio.battery.core.calibrate_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.testing.Battery;
import ch.garmevio.testing.TestBatteryApp;
import ch.garmevio.testing.Ui;
import che.smalltech.battery.free.R;

/** The calibration code's clock is the test's: its package is instrumented. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ch.garmevio.battery.core.calibrate")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrateScreenTest
{
    /**
     * The screen currently open, kept so that open can destroy it before building the next; screen
     * is its activity.
     */
    private ActivityController<? extends BaseCalibrateActivity> controller;
    private BaseCalibrateActivity screen;

    private BaseCalibrateActivity open(Class<? extends BaseCalibrateActivity> type, boolean autostart, int step)
    {
        // Autostart is always sent; the step number and a count fixed at 3 are added only for
        // steps above 0, so 0 opens a standalone test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INTENT_BOOLEAN_AUTOSTART", autostart);
        if (step > 0)
            intent.putExtra("INTENT_INT_STEP_NUMBER", step).putExtra("INTENT_INT_STEP_COUNT", 3);
        // One test screen at a time, each with a new session (a session that lost the sticky
        // battery broadcast on registering would keep the last test's charger state).
        if (controller != null)
            controller.pause().stop().destroy();
        TestBatteryApp.reset();
        controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller.get();
        return screen;
    }

    /** Lets the monitor, which runs on its own thread, tick once. */
    static void tick()
    {
        try
        {
            // Real time rather than the shadow clock, so the monitor's own thread gets to run; the
            // idle that follows runs the UI updates it posted.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        Ui.idle();
    }

    private String text(int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id)
    {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void touch(int action, View where)
    {
        int[] at = new int[2];
        where.getLocationInWindow(at);
        // Down time and event time are 0; the point lies 5 px inside the view's top-left corner in
        // window coordinates and goes through the activity, so its own touch handling sees it.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        Ui.idle();
    }

    @Test
    public void startStopWithConfirmationFullScreenAndBack()
    {
        // With no autostart and no step, the title has no step prefix and Start is offered.
        open(CalibrateVideoActivity.class, false, 0);
        assertEquals("Video playback", text(R.id.mTitle));
        assertTrue(shown(R.id.mStartTest));
        // an idle screen lets the screen go off
        tick();
        // After one monitor pass with no test running, the latest wake lock must not be held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.findViewById(R.id.mStartTest).performClick();
        assertTrue(shown(R.id.mStopTest));
        assertFalse(shown(R.id.mStartTest));

        // A touch, sent as an up event alone, on the test view switches to full screen and moves
        // that view into the full-screen container as its only child; the same touch there
        // switches back.
        touch(MotionEvent.ACTION_UP, screen.findViewById(R.id.mForCalibrateView));
        assertTrue(shown(R.id.mFullScreenWindowView));
        assertFalse(shown(R.id.mNormalWindowView));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.mForCalibrateView_FullScreen)).getChildCount());
        touch(MotionEvent.ACTION_UP, screen.findViewById(R.id.mForCalibrateView_FullScreen));
        assertTrue(shown(R.id.mNormalWindowView));

        screen.findViewById(R.id.mStopTest).performClick();
        assertTrue(Screens.dialogText().contains("Abort the test?"));
        // Aborting from the Stop button only stops the test; the screen stays open.
        Screens.tapInDialog("Abort");
        assertTrue(shown(R.id.mStartTest));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.mStartTest).performClick();
        // Back during a running test asks the same question, and aborting then closes the screen
        // with RESULT_CANCELED.
        screen.onBackPressed();
        Screens.tapInDialog("Abort");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theMonitorShowsUseAndTimeLeftAndAFinishedTestIsSaved()
    {
        // Autostarted as step 2 of 3, so the title carries the step prefix.
        open(CalibrateVideoActivity.class, true, 2);
        assertEquals("2/3 - Video playback", text(R.id.mTitle));
        // 80% and then 78% after 15 shadow minutes, unplugged, is a 2% drop.
        Battery.send(80, 0);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        Battery.send(78, 0);
        tick();
        assertEquals("Battery used: 2%", text(R.id.mBatteryUsed));
        // 15 of 30 minutes done: 15 left for this step, and (15 + 15) + 15 with one step to come
        // (float arithmetic may leave a millisecond less).
        assertTrue(text(R.id.mTimeLeftThisValue).matches("0h (14m 59|15m 00)s"));
        assertTrue(text(R.id.mTimeLeftAllValue).matches("0h (44m 59|45m 00)s"));
        assertFalse(screen.isFinishing());

        // From 80% to 60% is a 20% drop, which ends a test: the screen finishes with RESULT_OK and
        // stores one test of type 2 with change 0.2 and the 15 minutes that passed.
        Battery.send(60, 0);
        tick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<BatteryTest> saved = TestRepository.getInstance(screen).loadAll();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).type);
        assertEquals(0.2f, saved.get(0).change, 1e-4);
        // Two seconds of slack allow for the real time spent in tick.
        assertEquals(15 * 60000L, saved.get(0).duration, 2000);
    }

    private void assertStoppedWith(String message)
    {
        // Every abort shows its reason in a dialog, offers Start again and leaves the session in
        // state 3.
        assertTrue(Screens.dialogText().contains(message));
        assertTrue(shown(R.id.mStartTest));
        assertEquals(3, screen.getSession().getState());
    }

    @Test
    public void aTestAbortsOnALongPauseAChargerNoUseForThreeHoursOrRepeatedWebErrors()
    {
        open(CalibrateVideoActivity.class, true, 0);
        // The screen stays paused for 21 s of shadow time, and the pause is judged when it
        // resumes.
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        controller.resume();
        assertStoppedWith("paused for too long");

        open(CalibrateVideoActivity.class, true, 0);
        // An AC charger in the battery broadcast stops the test at the next monitor pass.
        Battery.send(80, BatteryManager.BATTERY_PLUGGED_AC);
        tick();
        assertStoppedWith("A charger was plugged in");

        open(CalibrateVideoActivity.class, true, 0);
        Battery.send(80, 0);
        // 181 minutes with the level unchanged is past the 3 hours after which no measured use
        // stops the test.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(181));
        tick();
        assertStoppedWith("No battery use was measured");

        Screens.network(true, false, false);
        open(CalibrateInternetWifiActivity.class, true, 0);
        WebView web = ((WebCalibrateActivity) screen).webView;
        // Three host lookup errors in a row, delivered through the web view's client, must produce
        // both the toast and the abort.
        for (int i = 0; i < 3; i++)
            shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://www.google.com/");
        assertEquals("This test needs a Wi-Fi connection to the internet.", ShadowToast.getTextOfLatestToast());
        assertStoppedWith("needs a Wi-Fi connection");
    }

    @Test
    public void theWebTestLoadsSearchPages()
    {
        Screens.network(true, false, false);
        open(CalibrateInternetWifiActivity.class, true, 0);
        // After one monitor pass the web view has loaded a search page: a web or image search for
        // one to three lower-case words.
        tick();
        String page = shadowOf(((WebCalibrateActivity) screen).webView).getLastLoadedUrl();
        assertTrue(page, page.matches("http://(www|images)\\.google\\.com/search\\?(tbm=isch&)?q=[a-z]+(\\+[a-z]+){0,2}"));
    }

    @Test
    public void theMusicTestsWaveformFollowsThePlayback()
    {
        // Every media source reports a track of 120000 ms, so the progress line's place can be
        // compared with the waveform's width.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        open(CalibrateMusicActivity.class, true, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        tick();
        View waveform = ((ViewGroup) screen.findViewById(R.id.mForCalibrateView)).getChildAt(0);
        // The waveform is drawn into an off-screen bitmap, and its middle row is scanned for the
        // first white pixel, taken as the progress line; line stays -1 if there is none.
        Bitmap picture = Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888);
        waveform.draw(new Canvas(picture));
        int line = -1;
        for (int x = 0; x < picture.getWidth() && line < 0; x++)
            if (picture.getPixel(x, picture.getHeight() / 2) == Color.WHITE)
                line = x;
        // 30 s into a 2 min track: a quarter of the width
        assertEquals(waveform.getWidth() / 4, line, 2);
    }
}
