/*
 * Reapplies the fragment's color scheme on every broadcast delivered to it, ignoring the intent's
 * action and extras.
 */
package ch.garmevio.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentUpdateReceiver extends BroadcastReceiver {
	final HomeFragment1 fragment;
	
	FragmentUpdateReceiver(HomeFragment1 fragment) {
		this.fragment=fragment;
	}
	
	@Override
 	public void onReceive(Context c, Intent i) { 
		fragment.applyColorScheme(); 
    } 		
}
