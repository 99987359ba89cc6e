/*
 * Measures the status bar height from a weakly held activity's window and hands it to
 * StatusBarHeightStore whenever a message is handled; the message's what and data are never read.
 * The height is read when the message is handled, not at construction, so it reflects the window
 * as it is at that moment.
 */
package ch.garmevio.battery.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import ch.garmevio.battery.core.util.StatusBarHeightStore;
import ch.garmevio.common.device.AndroidUtils;

import java.lang.ref.WeakReference;

/**
 * Stores the status bar height of the activity's window when a message arrives. Skipped if the
 * activity has been collected.
 */
class StatusBarHeightHandler extends Handler {
	public StatusBarHeightHandler(Activity activity){
        // A raw WeakReference, so get() returns Object and handleMessage has to cast it back to
        // Activity.
        activityRef=new WeakReference(activity);
	}
	
    private WeakReference activityRef;
	
	@Override
	public void handleMessage(Message msg) {
		Activity activity=(Activity)activityRef.get();
		if(activity!=null) {
			StatusBarHeightStore.saveStatusBarHeight(activity, AndroidUtils.getStatusBarHeight(activity.getWindow()));
		}
	}
}
