/*
 * Sets the activity's fadeThread back to null when a fade ends, so the next highlight starts a new
 * FadeThread; it does nothing if the activity was collected.
 */
package ch.garmevio.battery.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FadeEndHandler extends Handler {
	private WeakReference activityRef;
	
	FadeEndHandler(HomeActivity activity) {
		activityRef=new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		HomeActivity activity=(HomeActivity)activityRef.get();
		if(activity!=null)
			activity.fadeThread=null;
	}
}
