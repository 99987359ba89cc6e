/*
 * The two color schemes a user can pick when printing the graph.
 */
package ch.garmevio.battery.core.print;

public enum PrintTheme {
    LIGHT, DARK
}
