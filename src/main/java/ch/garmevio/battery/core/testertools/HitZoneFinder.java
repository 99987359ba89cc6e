/*
 * Maps a touch point to the screen quadrant that contains it, using the quadrant list held by the
 * gesture listener.
 */
package ch.garmevio.battery.core.testertools;

class HitZoneFinder
{
   HitZoneFinder(TesterToolsGestureListener listener) {
      this.listener = listener;
   }

   final TesterToolsGestureListener listener;

   public int findIndexAt(final float x, final float y) {
      return this.findIndexAt((int)x, (int)y);
   }

   public int findIndexAt(final int x, final int y) {
      for (int i = 0; i < listener.quadrants.size(); ++i) {
         if (((ScreenQuadrant)listener.quadrants.get(i)).contains(x, y)) {
            // Results are one-based so that 0 can mean no quadrant matched; the first match in
            // list order wins.
            return i + 1;
         }
      }
      return 0;
   }
}
