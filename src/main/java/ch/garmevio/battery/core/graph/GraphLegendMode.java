package ch.garmevio.battery.core.graph;

/**
 * Legend display levels, from no legend to the full one.
 */
enum GraphLegendMode {
    NONE,
    SHORT,
    FULL
}
