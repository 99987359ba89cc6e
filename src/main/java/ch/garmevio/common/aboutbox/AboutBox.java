/*
 * Shows the about screen in one of two layouts, chosen by the application store's
 * useSimpleAboutBox flag: a single about fragment under a toolbar, or three swipeable tabs with a
 * tab strip. onCreate sets the layout and binds every container and widget. It then runs exactly
 * one setup method, which also hides the other mode's container.
 */
package ch.garmevio.common.aboutbox;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.activity.SupportBaseActivity;
import ch.garmevio.common.application.BaseApplication;

public class AboutBox extends SupportBaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private View tabModeContainer;
    private View simpleModeContainer;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(LayoutIds.about_box);
        // Must run before either setup method, because both setup methods dereference these
        // fields.
        initViews();
        if (((BaseApplication) getApplication()).getStore().useSimpleAboutBox()) {
            setupSimpleMode();
        } else {
            setupTabMode();
        }
    }

    private void initViews() {
        tabModeContainer = findViewById(ResourceIds.container_tab_mode);
        simpleModeContainer = findViewById(ResourceIds.container_simple_mode);
        viewPager = (ViewPager) findViewById(ResourceIds.view_pager_aboutbox);
        tabLayout = (TabLayout) findViewById(ResourceIds.tabs_about_box);
        toolbar = (Toolbar) findViewById(ResourceIds.toolbar_aboutbox);
    }

    private void setupSimpleMode() {
        tabModeContainer.setVisibility(View.GONE);
        simpleModeContainer.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        // Uses the framework fragment manager because the about fragment extends
        // android.app.Fragment.
        getFragmentManager().beginTransaction().replace(
            ResourceIds.container_simple_mode_fragment, new AboutBox_AboutFragment()
        ).commit();
    }

    private void setupTabMode() {
        simpleModeContainer.setVisibility(View.GONE);
        tabModeContainer.setVisibility(View.VISIBLE);

        AboutBoxPagerAdapter aboutBoxPagerAdapter = new AboutBoxPagerAdapter(this, getFragmentManager());
        viewPager.setAdapter(aboutBoxPagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        // Called after setAdapter so that the tab strip builds its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        // The optional "Tab" extra picks the opening page: 0 is feedback, 1 is more apps and 2 is
        // about. Without the extra, the first page opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("Tab", 0));
    }
}
