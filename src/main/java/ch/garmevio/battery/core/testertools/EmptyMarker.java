/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package ch.garmevio.battery.core.testertools;

class EmptyMarker
{
}
