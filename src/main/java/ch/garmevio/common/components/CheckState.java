package ch.garmevio.common.components;

/**
 * Defines the states of a {@link TriStateCheckBox}
 * 
 *
 */
public enum CheckState {
	/**
	 * toggle alternates between UNCHECKED and CHECKED only. INDETERMINATE is set through setState.
	 */
	UNCHECKED,
	INDETERMINATE,
	CHECKED
}
