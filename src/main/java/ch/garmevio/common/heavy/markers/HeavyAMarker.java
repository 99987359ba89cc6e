/*
 * Empty final class with no members, state or behaviour.
 */
package ch.garmevio.common.heavy.markers;

public final class HeavyAMarker {
}
