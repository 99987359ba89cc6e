/*
 * Invoked once a DelayedAction's delay has elapsed, on that action's timer thread.
 */
package ch.garmevio.common.admediation;

public interface DelayedActionCallback {
    void onElapsed();
}
