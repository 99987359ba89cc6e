/*
 * An empty package-private class with no fields or methods.
 */
package ch.garmevio.battery.core.graph;

class GraphConstants {
}
