/*
 * Same pressed-highlight touch handling as for the flashlight view, but a release inside the view
 * toggles HomeFragment4's temperature unit instead.
 */
package ch.garmevio.battery.core;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class Fragment4TouchListener implements View.OnTouchListener {

    final HomeFragment4 fragment;

    Fragment4TouchListener(HomeFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on ACTION_DOWN claims the gesture so the later MOVE, UP and CANCEL events
        // reach this listener; any other action, including pointer actions, returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(0x80ffffff);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.TRANSPARENT);
            if ((motionEvent.getX() >= 0) && (motionEvent.getY() >= 0) && (motionEvent.getX() < view.getWidth()) && (motionEvent.getY() < view.getHeight()))
                fragment.toggleTemperatureUnit();
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Leaving the bounds only clears the highlight; moving back inside does not restore
            // it, though a release there still toggles.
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
