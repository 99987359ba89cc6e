package ch.garmevio.battery.core;

import android.app.Fragment;
import android.app.FragmentManager;

import java.lang.reflect.Constructor;

public class HomePagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    /**
     * The array length and the reported count must agree, or getItem() indexes past the array.
     */
    private final int pageCount = 4;
    private Fragment[] fragments = new Fragment[pageCount];

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created lazily and cached, so each position yields the same instance
        // afterwards.
        if (fragments[position] == null) {
            try {
                // Pages are HomeFragment1 .. HomeFragment4
                Class cls = Class.forName(HomeFragment.class.getName() + (position + 1));
                // Needs a public no-argument constructor on each page class.
                Constructor c = cls.getConstructor();
                fragments[position] = (Fragment) c.newInstance();
            } catch (Exception e) {
                // ignore
            }
        }
        // After a reflection failure this is null, and creation is tried again on the next call.
        return fragments[position];
    }
}
