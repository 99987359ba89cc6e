/*
 * UI-thread job that refreshes HomeFragment4's time-since-charge, rereading the weak reference
 * because the fragment may since be collected.
 */
package ch.garmevio.battery.core;

class RefreshTask implements Runnable {

    final RefreshThread owner;

    RefreshTask(RefreshThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        HomeFragment4 fragment = (HomeFragment4) owner.fragmentRef.get();
        if (fragment != null) {
            fragment.updateTimeSinceCharge();
        }
    }
}
