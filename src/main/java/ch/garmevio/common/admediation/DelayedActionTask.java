/*
 * Fires when the DelayedAction's timer expires and calls the owner's callback on that timer
 * thread.
 */
package ch.garmevio.common.admediation;

import java.util.TimerTask;

class DelayedActionTask extends TimerTask {
    final DelayedAction owner;

    DelayedActionTask(DelayedAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onElapsed();
    }
}
