package ch.garmevio.battery.core.testertools;

/**
 * Pairs a mutable count with a mutable timestamp. The listener reference is fixed at construction.
 */
class TimedTap
{
   public TimedTap(final TesterToolsGestureListener listener, final long timestamp, final int count) {
      this.listener = listener;
      this.timestamp = timestamp;
      this.count = count;
   }

   final TesterToolsGestureListener listener;
   int count;
   long timestamp;
}
