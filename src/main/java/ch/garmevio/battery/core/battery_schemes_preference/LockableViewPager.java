/*
 * ViewPager that stops intercepting touches whenever a ColorPicker lies under the touch point, so
 * dragging on a picker doesn't swipe pages; otherwise it pages normally.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.heavy.ColorPicker;

import java.util.List;

public class LockableViewPager extends ViewPager {

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LockableViewPager(Context context) {
        this(context, null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        List<View> viewsChosen = AndroidUtils.findViewsUnder(this, ev);
        // A single ColorPicker anywhere among the views under the event is enough to return false.
        for( View v : viewsChosen ) {
            if( v instanceof ColorPicker ) {
                return false;
            }
        }
        return super.onInterceptTouchEvent( ev );
    }
}
