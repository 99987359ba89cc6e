/*
 * Supplies the three about pages to the ViewPager in a fixed order: feedback, more apps and about.
 * Each page is paired with a localized tab title. Fragments are built fresh by position. The v13
 * FragmentStatePagerAdapter works with framework fragments, which matches the android.app.Fragment
 * subclasses returned here.
 */
package ch.garmevio.common.aboutbox;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v13.app.FragmentStatePagerAdapter;

import ch.garmevio.common.StringIds;

public class AboutBoxPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to reach resources for the tab titles.
     */
    private Context context;

    public AboutBoxPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of positions handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AboutBox_FeedbackFragment();
                break;
            case 1:
                fragment = new AboutBox_MoreAppsFragment();
                break;
            case 2:
                fragment = new AboutBox_AboutFragment();
                break;
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        Resources resources = context.getResources();
        // Outside 0 to 2 the title stays empty.
        String title = "";
        switch (position) {
            case 0:
                title = resources.getString(StringIds.tab_feedback);
                break;
            case 1:
                title = resources.getString(StringIds.tab_moreapps);
                break;
            case 2:
                title = resources.getString(StringIds.tab_about);
                break;
        }
        return title;
    }

}
