/*
 * Each message advances one frame of a BatteryView's bubbles: they are updated and pruned, topped
 * up when fewer than two remain, and the view is redrawn. The weak reference lets the view be
 * collected while messages are pending.
 */
package ch.garmevio.common.heavy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AnimationHandler extends Handler {
	
	WeakReference viewRef;
	
	AnimationHandler(BatteryView view) {
		viewRef = new WeakReference(view);
	}
	
	@Override
	public void handleMessage(Message msg) {
		BatteryView view = (BatteryView)viewRef.get();
		if (view != null) {
			view.updateBubbles();
			view.removeDeadBubbles();
			if (view.bubbles.size() < 2) {
				long emissionWindow = (view.devicePlugged == 0 ? 60000L : 180000L);
				if (System.currentTimeMillis() - view.lastAnimationTime <= emissionWindow) {
					// Millis modulo 6 plus 1 adds 1 to 6 bubbles, e.g. a remainder of 4 adds 5.
					view.addBubbles((int)(System.currentTimeMillis() % 6L) + 1);
				}
			}
			view.invalidate();
		}
	}
};
