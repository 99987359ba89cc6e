/*
 * Screen for choosing a battery color scheme from a ViewPager of schemes with a clickable
 * page-number strip. onCreate sets the window title mode, inflates the layout and wires the
 * adapter and both listeners. It then scrolls to the scheme currently held by SchemeHolder.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.components.OnPageClickedListener;
import ch.garmevio.common.components.ViewPagerNumbers;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class BatterySchemePreferenceActivity extends BaseActivity {

    ViewPager pager;
    ViewPagerNumbers pageNumbers;

    /**
     * Both listeners are created with this activity when it is constructed and are attached in
     * onCreate.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageListener(this);
    private OnPageClickedListener pageClickListener = new PagerSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView. The title is hidden on older
        // releases, and from JELLY_BEAN_MR1 only in landscape on small or normal screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration c = getResources().getConfiguration();
            if ((c.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && (AndroidUtils.isSmallScreen() || AndroidUtils
                            .isNormalScreen())) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.activity_battery_theme_preference);

		findViews();
		// Setup is skipped when the layout has no pager; when it has one, pageNumbers is used
		// without a null check.
		if( pager != null )
		{
			SchemePagerAdapter pagerAdapter = new SchemePagerAdapter(getFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(pageChangeListener);
			pageNumbers.setOnPageClickedListener(pageClickListener);
			pageNumbers.setPageCount(pagerAdapter.getCount());

            pager.getAdapter().notifyDataSetChanged();
            selectCurrentScheme();
		}
	}


    private void selectCurrentScheme() {
        if( pager != null )
        {
            int index = ((SchemePagerAdapter) pager.getAdapter()).indexOfScheme(SchemeHolder.getColorScheme().getKey());
            // The index comes from the adapter's lookup by the current scheme's key, and true
            // scrolls smoothly to it.
            pager.setCurrentItem(index, true );
        }
    }


	private void findViews()
	{
		pager = (ViewPager) findViewById(R.id.mViewPager);
		pageNumbers = (ViewPagerNumbers) findViewById(R.id.mViewPagerNumbers);
	}

}
