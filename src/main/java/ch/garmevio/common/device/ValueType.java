/*
 * Names five value kinds as a package-private enum with no fields or methods.
 */
package ch.garmevio.common.device;

enum ValueType {
	Float, Integer, Long, String, Boolean
}
