/*
 * Single-method callback interface receiving a boolean enabled state.
 */
package ch.garmevio.common.heavy;

public interface ButtonStateListener {
	public void onStateChanged(boolean isEnabled);
}
