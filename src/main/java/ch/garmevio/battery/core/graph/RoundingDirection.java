package ch.garmevio.battery.core.graph;

/**
 * Direction nextTickScale moves in the tick base sequence; AxisScale's constructor passes LOWER.
 */
enum RoundingDirection
{

    /**
     * Next tick scale is the lower one.
     */
    LOWER,
    /**
     * Next tick scale is the greater one.
     */
    GREATER;

    private RoundingDirection() {
    }
}
