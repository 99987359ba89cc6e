/*
 * Single-method callback interface; onAction takes no arguments and returns nothing.
 */
package ch.garmevio.common.heavy;

public interface ActionListener {
	public void onAction();
}
