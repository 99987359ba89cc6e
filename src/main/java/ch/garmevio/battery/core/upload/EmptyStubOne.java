/*
 * Declares an empty package-private class with no members.
 */
package ch.garmevio.battery.core.upload;

class EmptyStubOne {
}
