/*
 * Test helpers shared by the home screen tests. start builds HomeFree through the whole
 * create-to-resume lifecycle, optionally with the extra that marks a launch on plugging in. prefs
 * gives the default preferences the activity reads. tap sends a down and up pair and then runs the
 * main looper, so click handlers the views post have finished before the caller asserts.
 */
package ch.garmevio.battery.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import che.smalltech.battery.free.HomeFree;

/**
 * Starts the home screen as the launcher or as BatteryUsageService does on plugging in, and taps
 * views the way a finger does.
 */
final class Home
{
    private Home()
    {
    }

    static ActivityController<HomeFree> start(boolean launchedOnPlug)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFree.class);
        if (launchedOnPlug)
            intent.putExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED", true);
        return Robolectric.buildActivity(HomeFree.class, intent).setup();
    }

    static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A press and release at (x, y) in the view's own coordinates. */
    static void tap(View view, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well short of a long press, so the
        // view treats it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
