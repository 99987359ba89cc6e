/*
 * Checks the about box activity across its three tabs (feedback, more apps and about) under a test
 * application whose static store id picks the store flavour. Helpers open the activity at a given
 * tab through the "Tab" extra, read a view's text from its window, and click a view to get the
 * activity it started. The store id is static and outlives a test, so every test sets it before
 * building anything. Store 4 hides the tab bar, and store 1 strips market links from the credits.
 * The more-apps test seeds the cache file and its preferences so the list shows without a
 * download.
 */
package ch.garmevio.common.aboutbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import ch.garmevio.common.feedback.ProblemFaqListActivity;
import ch.garmevio.common.feedback.ShareActivity;
import ch.garmevio.testing.StoreApp;
import ch.garmevio.testing.Ui;
import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreApp.class)
public class AboutBoxTest {

    /**
     * Passes the tab index in the "Tab" extra, then idles the main looper so posted setup work
     * finishes before the test reads any view.
     */
    private static AboutBox open(int tab) {
        AboutBox box = Robolectric.buildActivity(AboutBox.class, new Intent().putExtra("Tab", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return box;
    }

    private static String text(AboutBox box, int id) {
        return Ui.text(box.getWindow().getDecorView(), id);
    }

    /**
     * Clicks the view and returns the next intent the activity started, or null if the click
     * started nothing.
     */
    private static Intent clicked(AboutBox box, int id) {
        box.findViewById(id).performClick();
        return shadowOf(box).getNextStartedActivity();
    }

    @Test
    public void homeMenuOpensEachTab() {
        StoreApp.storeId = 0;
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        // The three menu items, in order, must open tabs 0, 1 and 2. Each entry of pages is a view
        // shown only on the matching tab.
        int[] items = {R.id.menu_home_feedback, R.id.menu_home_more_apps, R.id.menu_home_about};
        int[] pages = {R.id.mLikeButton, android.R.id.list, R.id.mTeam};
        for (int tab = 0; tab < 3; tab++) {
            home.onOptionsItemSelected(new RoboMenuItem(items[tab]));
            // Builds the about box from the very intent the home screen started, so the tab extra
            // that intent carries is what gets tested.
            AboutBox box = Robolectric.buildActivity(AboutBox.class, shadowOf(home).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, ((ViewPager) box.findViewById(R.id.view_pager_aboutbox)).getCurrentItem());
            assertEquals("About", ((TabLayout) box.findViewById(R.id.tabs_about_box)).getTabAt(2).getText());
            assertTrue(box.findViewById(pages[tab]).isShown());
        }
    }

    @Test
    public void restrictedStoreShowsOnlyTheAboutPage() {
        // Store 4 hides the tab bar, shows an action bar instead and leaves only the about page,
        // with the link button hidden and the credits empty.
        StoreApp.storeId = 4;
        AboutBox box = open(0);
        assertEquals(View.GONE, box.findViewById(R.id.container_tab_mode).getVisibility());
        assertNotNull(box.getSupportActionBar());
        assertTrue(box.findViewById(R.id.mTeam).isShown());
        assertFalse(box.findViewById(R.id.mTwitterButton).isShown());
        assertEquals("", text(box, R.id.mCreditsText));
    }

    @Test
    public void feedbackTabLeadsToShareStoreAndProblems() {
        StoreApp.storeId = 0;
        AboutBox box = open(0);
        ViewGroup features = (ViewGroup) box.findViewById(R.id.mForProFeatures);
        // Children 1 and 2 of the features group are the two pro feature rows checked here; child
        // 0 is not checked.
        assertEquals("No ads", Ui.text(features.getChildAt(1), R.id.mFeatureText));
        assertEquals("Support our work", Ui.text(features.getChildAt(2), R.id.mFeatureText));
        assertEquals("Get the pro version", text(box, R.id.mGetPro));
        assertEquals(ShareActivity.class.getName(), clicked(box, R.id.mLikeButton).getComponent().getClassName());
        assertEquals("market://details?id=com.appvendor.battery.pro", clicked(box, R.id.mGetPro).getDataString());
        assertEquals(ProblemFaqListActivity.class.getName(), clicked(box, R.id.mProblemButton).getComponent().getClassName());
    }

    @Test
    public void aboutTabShowsTeamVersionCreditsAndLinks() {
        StoreApp.storeId = 0;
        AboutBox box = open(2);
        // The logo animation must already be running once the about tab has been opened and the
        // looper idled.
        assertTrue(((AnimationDrawable) box.findViewById(R.id.mLogoAnimationImageView).getBackground()).isRunning());
        assertEquals("Code and design: Alice Example, Bob Example, Carol Example, Dave Example", text(box, R.id.mTeam));
        assertEquals("Battery\n\nVersion 3.0", text(box, R.id.mCreditsTop));
        String credits = text(box, R.id.mCreditsText);
        // The rendered credits are passed as the failure message, so a failing check shows what
        // was actually drawn.
        assertTrue(credits, credits.contains("Credits") && credits.contains("Android Support Library"));
        assertEquals("http://twitter.com/#!/appmaker_dev", clicked(box, R.id.mTwitterButton).getDataString());
        assertEquals("http://www.appmaker.example", clicked(box, R.id.mGarmevioWeb).getDataString());
    }

    @Test
    public void marketLinksAreStrippedOutsideGooglePlay() {
        StoreApp.storeId = 0;
        // With store 0 the first link in the credits is the market search link.
        assertEquals("market://search?q=pub:App+Maker", links(open(2))[0].getURL());
        // Store 1 keeps the market sentence as plain text and leaves only one link, the license
        // link.
        StoreApp.storeId = 1;
        AboutBox box = open(2);
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", links(box)[0].getURL());
        assertEquals(1, links(box).length);
        String credits = text(box, R.id.mCreditsText);
        assertTrue(credits, credits.contains("Find all our apps: App Maker on Google Play.") && credits.contains("This app uses these libraries:"));
    }

    /**
     * Returns every URL span over the whole credits text, in the order getSpans gives them.
     */
    private static URLSpan[] links(AboutBox box) {
        Spanned credits = (Spanned) ((TextView) box.findViewById(R.id.mCreditsText)).getText();
        return credits.getSpans(0, credits.length(), URLSpan.class);
    }

    @Test
    public void moreAppsTabShowsTheCachedListWithoutThisApp() throws Exception {
        StoreApp.storeId = 0;
        Context context = RuntimeEnvironment.getApplication();
        // Writes a cache file: a first line, a header row with empty fields, then one row per app
        // with six pipe-separated fields. The second app row is this app's own package.
        try (FileOutputStream out = context.openFileOutput("AboutBox.MoreApps.Cache.File", Context.MODE_PRIVATE)) {
            out.write(("1\nMore apps of ours|||||\n"
                    + "com.appvendor.ledflashlight.free|android|icon-ledflash-color.png|market://details?id=com.appvendor.ledflashlight.free|LED Flashlight|A bright light\n"
                    + "che.smalltech.battery.free|android|icon-battery-color-2x.png|market://details?id=com.appvendor.battery.free|Battery|This app\n"
                    + "com.appvendor.horoscope.free|android|icon-cutehoroscope-color-2x.png|market://details?id=com.appvendor.horoscope.free|Cute Horoscope|Your stars").getBytes("UTF-8"));
        }
        // Storing the URL the fragment builds now, together with the current time, makes the
        // seeded file look like a fresh cache for that URL.
        context.getSharedPreferences("CACHE_PREFERENCES", 0).edit().putString("CACHE_URL", new AboutBox_MoreAppsFragment().buildCacheUrl())
                .putLong("CACHE_TIME", System.currentTimeMillis()).commit();
        AboutBox box = open(1);
        ListView list = (ListView) box.findViewById(android.R.id.list);
        // Four rows were written but only three items show: the header and two apps, since the row
        // for this app's own package is left out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("More apps of ours", Ui.text(list.getChildAt(0), R.id.mMoreAppsText));
        assertEquals("LED Flashlight", Ui.text(list.getChildAt(1), R.id.mName));
        assertEquals("Your stars", Ui.text(list.getChildAt(2), R.id.mDescription));
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.mImage)).getDrawable());
        // Position 2 is the last app row, and clicking it must open that row's market link.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("market://details?id=com.appvendor.horoscope.free", shadowOf(box).getNextStartedActivity().getDataString());
    }
}
