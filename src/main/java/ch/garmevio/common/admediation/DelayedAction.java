/*
 * Runs a callback once, delayMs after schedule, on a new Timer thread. reschedule cancels any
 * pending timer and starts again, so the delay restarts from zero; cancel drops a pending run.
 */
package ch.garmevio.common.admediation;

import java.util.Timer;

public class DelayedAction {
    // configuration
    private int delayMs;
    DelayedActionCallback callback;

    // state
    private Timer timer;
    private boolean scheduled;

    public DelayedAction(int delayMs, DelayedActionCallback callback) {
        this.delayMs = delayMs;
        this.callback = callback;
    }

    public void schedule() {
        // Each call creates a new Timer; reschedule cancels the previous one first.
        timer = new Timer();
        timer.schedule(new DelayedActionTask(this), delayMs);
        scheduled = true;
    }

    public void reschedule() {
        cancel();
        schedule();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            scheduled = false;
        }
    }
}
