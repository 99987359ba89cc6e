/*
 * Turns on the tester tools preference when the user taps the four screen quadrants in order three
 * times in quick succession. The constructor splits the display into four rectangles from the
 * current display metrics. Every input event, cast to a MotionEvent, is recorded as a TimedTap
 * with its event time and the zone index from HitZoneFinder. After each twelfth tap the history is
 * checked for timing and order, then cleared whatever the outcome.
 */
package ch.garmevio.battery.core.testertools;

import android.util.DisplayMetrics;
import android.view.InputEvent;
import android.view.MotionEvent;

import ch.garmevio.battery.core.InputEventListener;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class TesterToolsGestureListener implements InputEventListener {

    /**
     * Filled in the order top-left, top-right, bottom-left, bottom-right; integer halving puts an
     * odd extra pixel row or column in the right or lower quadrants.
     */
    List quadrants = new ArrayList<ScreenQuadrant>( 4 );
    private HitZoneFinder mapper = new HitZoneFinder(this);

    // 12 taps: zones 1 to 4 tapped in order, three times in a row
    private List touchHistory = new ArrayList<TimedTap>( 12 );

    private void createQuadrants() {
        final DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        int halfH = h / 2;
        int halfW = w / 2;

        quadrants.add(new ScreenQuadrant(this, 0, 0, halfW, halfH));
        quadrants.add(new ScreenQuadrant(this, halfW, 0, w, halfH));
        quadrants.add(new ScreenQuadrant(this, 0, halfH, halfW, h));
        quadrants.add(new ScreenQuadrant(this, halfW, halfH, w, h));
    }

    private boolean isTapPattern()
    {
        int pos = 0;
        boolean result = true;

        // Walks the history in blocks of four; onInputEvent calls this only when the size is
        // exactly 12, so every subList stays in bounds.
        while (pos < touchHistory.size())
        {
            if ( matchesSequence( touchHistory.subList( pos, pos + 4 )) )
            {
                pos += 4;
            }
            else
            {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Each block must have quadrants 1, 2, 3, 4 in that order.
     */
    private boolean matchesSequence ( List sequence )
    {
        boolean result = true;
        int pos = 1;

        for (Object obj : sequence)
        {
            TimedTap c = (TimedTap) obj;

            if ( c.quadrant != pos++ )
            {
                result = false;
                break;
            }
        }

        return result;
    }

    private long getPatternDurationSeconds()
    {
        long start = ((TimedTap)touchHistory.get( 0 )).timestamp;

        long end = ((TimedTap)touchHistory.get( touchHistory.size() - 1)).timestamp;

        // Integer division truncates: taps from 1000 ms to 6900 ms give 5 and pass the check,
        // while 1000 ms to 7000 ms give 6 and fail.
        return ( end - start ) / 1000L;
    }

    @Override
    public void onInputEvent(InputEvent event) {
        MotionEvent me = (MotionEvent) event;

        touchHistory.add( new TimedTap( this, me.getEventTime(), mapper.findIndexAt( me.getX(), me.getY() ) ) );

        // History is checked only in fixed batches of 12, so the pattern is found only when it
        // begins right after a clear.
        if ( touchHistory.size() != 12 )
        {
            return;
        }

        if ( getPatternDurationSeconds() <= 5 )
        {
            if ( isTapPattern() )
            {
                AndroidUtils.putPreference(
                        "BatteryGraphActivity_Prefs",
                        "showTesterTools",
                        true
                );
            }
        }

        // Cleared after every batch, matched or not, so the next tap starts a fresh window.
        clearHistory();
     }

    public void clearHistory()
    {
        touchHistory.clear();
    }

    public TesterToolsGestureListener()
    {
        createQuadrants();
    }
}
