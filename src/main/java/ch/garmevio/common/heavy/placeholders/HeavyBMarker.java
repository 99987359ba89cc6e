/*
 * Empty final class; declares no fields, constructors or methods.
 */
package ch.garmevio.common.heavy.placeholders;

public final class HeavyBMarker {
}
