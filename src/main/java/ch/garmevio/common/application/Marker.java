/*
 * Declares an empty package-private class named Marker with no members, visible only inside this
 * package.
 */
package ch.garmevio.common.application;

class Marker {
}
