/*
 * Background loop posting a RefreshTask to the fragment's UI thread every 20 seconds; the fragment
 * is held weakly so the loop never keeps it alive.
 */
package ch.garmevio.battery.core;

import java.lang.ref.WeakReference;

class RefreshThread extends Thread {

    public boolean stopRequested;

    WeakReference fragmentRef;

    public RefreshThread(HomeFragment4 fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void run() {
        try {
            // Checked once per 20-second cycle; an interrupt ends the sleep with an exception that
            // leaves the loop.
            while (!stopRequested) {
                HomeFragment4 fragment = (HomeFragment4) fragmentRef.get();
                if (fragment != null) {
                    fragment.getActivity().runOnUiThread(new RefreshTask(this));
                }
                Thread.sleep(20000);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
