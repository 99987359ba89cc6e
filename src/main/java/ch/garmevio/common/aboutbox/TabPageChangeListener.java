/*
 * Logs an analytics event naming the selected About tab. Positions follow the pager adapter order
 * of feedback, more apps and about, and any other position logs nothing.
 */
package ch.garmevio.common.aboutbox;

import android.support.v4.view.ViewPager;

import ch.garmevio.common.analytics.AnalyticsTracker;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final AboutBox aboutBox;

    TabPageChangeListener(AboutBox aboutBox)
    {
        this.aboutBox = aboutBox;
    }

    @Override
    public void onPageSelected(int position) {
        switch(position) {
            case 0:
                AnalyticsTracker.trackEvent("AboutBox Tab Selected", "TabDoYouLike");
                break;
            case 1:
                AnalyticsTracker.trackEvent("AboutBox Tab Selected", "TabMoreApps");
                break;
            case 2:
                AnalyticsTracker.trackEvent("AboutBox Tab Selected", "TabAboutBox");
                break;

        }
    }
}
