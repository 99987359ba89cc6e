/*
 * Declares an empty package-private class with no members.
 */
package ch.garmevio.common.heavy;

class Placeholder {
}
