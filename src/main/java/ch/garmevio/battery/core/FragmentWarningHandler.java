/*
 * On any message, paints three views of HomeFragment1 opaque red (ARGB 0xffff0000). The fragment
 * is held weakly, so a message arriving after it was collected does nothing.
 */
package ch.garmevio.battery.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FragmentWarningHandler extends Handler {
	private final WeakReference fragmentRef;
	
	public FragmentWarningHandler(HomeFragment1 fragment) {
		this.fragmentRef=new WeakReference(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		HomeFragment1 fragment=(HomeFragment1)fragmentRef.get();
		if(fragment!=null)
		{
			fragment.phoneInfo.setBackgroundColor(0xffff0000);
			fragment.timeCurrentUsage.setBackgroundColor(0xffff0000);
			fragment.timeStandby.setBackgroundColor(0xffff0000);
		}
	}
}
