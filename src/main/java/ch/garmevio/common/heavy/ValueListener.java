/*
 * Single-method callback interface receiving a float progress value.
 */
package ch.garmevio.common.heavy;

public interface ValueListener {
	public void onProgress(float value);
}
