/*
 * Constants are declared from least to most data, so ordinal order follows the amount.
 */
package ch.garmevio.battery.core.graph;

/**
 * How much recent usage data there is: none, short-term only, or enough for the full graph.
 */
enum UsageDataAmount {
    NONE,
    SHORT,
    FULL
}
