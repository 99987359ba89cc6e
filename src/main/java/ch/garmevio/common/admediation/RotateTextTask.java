/*
 * Fires each minute on the rotation timer's thread and posts the text change to the house ad's
 * activity UI thread, where view updates must happen.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;

import java.util.TimerTask;

class RotateTextTask extends TimerTask {
    final HouseAdView houseAdView;

    RotateTextTask(HouseAdView houseAdView) {
        this.houseAdView = houseAdView;
    }

    @Override
    public void run() {
        Activity activity = (Activity) houseAdView.getContext();
        activity.runOnUiThread(new RotateTextRunnable(this));
    }
}
