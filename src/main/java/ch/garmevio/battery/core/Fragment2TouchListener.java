/*
 * Touch handler that gives a view pressed-state feedback and, on a release inside the view, asks
 * the owning HomeFragment2 to open the flashlight app with its activity. A press paints a
 * translucent highlight, and release, cancel or dragging outside clears it.
 */
package ch.garmevio.battery.core;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class Fragment2TouchListener implements View.OnTouchListener {

    final HomeFragment2 fragment;

    Fragment2TouchListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(0x80ffffff);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.TRANSPARENT);
            // The action fires only if the finger lifts within the view's own coordinates, so
            // dragging off before release cancels the tap.
            if ((motionEvent.getX() >= 0) && (motionEvent.getY() >= 0) && (motionEvent.getX() < view.getWidth()) && (motionEvent.getY() < view.getHeight()))
                fragment.openFlashLightApp(fragment.getActivity());
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if ((motionEvent.getX() < 0) || (motionEvent.getY() < 0) || (motionEvent.getX() >= view.getWidth()) || (motionEvent.getY() >= view.getHeight()))
                view.setBackgroundColor(Color.TRANSPARENT);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }
}
