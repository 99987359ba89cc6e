/*
 * Runs on the UI thread after RotateTextTask posts it, and swaps the house ad's bottom text.
 */
package ch.garmevio.common.admediation;

class RotateTextRunnable implements Runnable {
    final RotateTextTask task;
    RotateTextRunnable(RotateTextTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.houseAdView.rotateText();
    }
}
