/*
 * Names which picker coordinate, X or Y, a custom scheme key refers to.
 */
package ch.garmevio.battery.core.settings;

enum PickerAxis
{
	X, Y
}
