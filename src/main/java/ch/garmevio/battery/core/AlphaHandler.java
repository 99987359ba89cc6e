/*
 * Applies the alpha in each message's arg1 to the home buttons on the handler's thread. It holds
 * the activity weakly, so queued messages never keep it alive.
 */
package ch.garmevio.battery.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AlphaHandler extends Handler {
	private WeakReference activityRef;
	
	AlphaHandler(HomeActivity activity) {
		activityRef=new WeakReference(activity);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		HomeActivity activity=(HomeActivity)activityRef.get();
		if(activity!=null)
			activity.setButtonsAlpha(msg.arg1);
	}
}
