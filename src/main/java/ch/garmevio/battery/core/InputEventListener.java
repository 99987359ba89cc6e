/*
 * Callback contract for receiving a single Android input event.
 */
package ch.garmevio.battery.core;

import android.view.InputEvent;

public interface InputEventListener {

    public void onInputEvent(InputEvent inputEvent);

}
