/*
 * Declares an empty class with no fields or methods.
 */
package ch.garmevio.battery.core.testertools;

class Placeholder
{
}
