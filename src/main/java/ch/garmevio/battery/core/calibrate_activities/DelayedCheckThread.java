/*
 * Background thread that sleeps ten seconds and then posts an ExtremeModeCheckRunnable to the UI
 * thread of its CalibrationCenter. An interrupt during the sleep ends the thread without posting
 * the check.
 */
package ch.garmevio.battery.core.calibrate_activities;

class DelayedCheckThread extends Thread {
    final CalibrationCenter calibrationCenter;

    DelayedCheckThread(CalibrationCenter calibrationCenter) {
        this.calibrationCenter = calibrationCenter;
    }

    @Override
    public void run() {
        try {
            sleep(10 * 1000);
            calibrationCenter
            .runOnUiThread(new ExtremeModeCheckRunnable(this));
        } catch (InterruptedException e) {
        }
    }
}
