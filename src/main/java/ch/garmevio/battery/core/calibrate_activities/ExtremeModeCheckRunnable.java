/*
 * Runs on the UI thread after DelayedCheckThread's ten-second wait and turns a long press of the
 * start button into an extreme-mode start.
 */
package ch.garmevio.battery.core.calibrate_activities;

import ch.garmevio.common.device.AndroidUtils;

class ExtremeModeCheckRunnable implements Runnable {
    final DelayedCheckThread thread;

    ExtremeModeCheckRunnable(DelayedCheckThread thread) {
        this.thread = thread;
    }

    public void run() {
        // Both conditions must hold: the button is still held down, and startTimeMillis is at
        // least 10,000 ms in the past. For example, startTimeMillis 5,000 with now at 15,000
        // passes, but now at 14,999 does not.
        if (thread.calibrationCenter.startButton.isPressed()
                && (System.currentTimeMillis()
                        - thread.calibrationCenter.startTimeMillis >= 10 * 1000)) {
            // Mode 1 gets a message instead of a start; every other mode calls startTests(true).
            if (thread.calibrationCenter.mode != 1) {
                thread.calibrationCenter.startTests(true);
            } else {
                AndroidUtils.showMessageDialog(thread.calibrationCenter,
                        "Extreme mode works on individual tests only!");
            }
        }
    }
}
