package ch.garmevio.battery.core.battery_schemes_preference;

// Edit state of a SchemeFragment:
// NO_EDIT - the scheme cannot be edited
// CAN_EDIT - a custom scheme that is not being edited, the edit button is shown
// EDITING - a custom scheme is being edited
enum EditState
{
	/**
	 * EDITING casts the scheme to CustomScheme. onResume sets CAN_EDIT only for custom schemes and
	 * NO_EDIT for all others.
	 */
	NO_EDIT, CAN_EDIT, EDITING
}
