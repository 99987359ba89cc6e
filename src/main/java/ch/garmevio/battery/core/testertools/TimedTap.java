/*
 * A plain holder whose package-level fields callers read and overwrite directly. No code here
 * checks the range of quadrant or the unit of timestamp.
 */
package ch.garmevio.battery.core.testertools;

/**
 * Pairs a mutable quadrant with a mutable timestamp. The listener reference is fixed at
 * construction.
 */
class TimedTap
{
   public TimedTap(final TesterToolsGestureListener listener, final long timestamp, final int quadrant) {
      this.listener = listener;
      this.timestamp = timestamp;
      this.quadrant = quadrant;
   }

   final TesterToolsGestureListener listener;
   int quadrant;
   long timestamp;
}
