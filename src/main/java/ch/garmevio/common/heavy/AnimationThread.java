/*
 * Runs a timing loop that drives BatteryView's bubble animation by posting empty messages to the
 * view's handler.
 */
package ch.garmevio.common.heavy;

import java.lang.ref.WeakReference;

/**
 * Every 40 ms, asks the view's handler for the next bubble frame, until interrupted.
 */
class AnimationThread extends Thread {

    /**
     * Held weakly so this thread does not keep the view alive.
     */
    WeakReference viewRef;

    AnimationThread(BatteryView view) {
        this.viewRef = new WeakReference(view);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // The reference is read again on each pass, so the loop ends once the view has
                // been collected.
                BatteryView view = (BatteryView) viewRef.get();
                if (view == null) {
                    return;
                }
                // Only a message is posted from here; drawing the frame is left to whatever the
                // handler does with it.
                view.handler.sendEmptyMessage(0);
                // 40 ms per pass gives about 25 frames a second. An interrupt during the sleep
                // throws and ends the loop through the catch below.
                sleep(40);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
