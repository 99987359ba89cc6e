package ch.garmevio.common.components;

/**
 * Defines the listener for {@link TriStateCheckBox}
 *
 */
public interface OnStateChangeListener {
	
	/**
	 * Called after the state and its drawable have changed, but not for changes made from within
	 * this callback.
	 */
	public void onStateChanged(TriStateCheckBox checkBox, CheckState newState);

}
