/*
 * Drives the home screen through Robolectric and checks several behaviours: that a second instance
 * finishes, that the buttons dim and light up again, which screen each button and menu entry
 * starts, how the pager hides buttons on small screens, when unplugging closes the activity, and
 * how long the interstitial ad waits. assertClosesOnUnplug and assertInterstitial each start and
 * destroy a fresh activity per case. started pops exactly one queued intent, which proves that
 * every click opens exactly one screen.
 */
package ch.garmevio.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ch.garmevio.battery.core.graph.BatteryGraphActivity;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.aboutbox.AboutBox;
import ch.garmevio.common.admediation.InterstitialAdManager;
import ch.garmevio.testing.Battery;
import ch.garmevio.testing.StoreApp;

import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
    /**
     * One hour in milliseconds, used to place the last interstitial time on either side of the
     * one-day and five-day limits.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void onlyTheTaskRootStaysAndStoresTheStatusBarHeight()
    {
        ActivityController<HomeFree> second = Robolectric.buildActivity(HomeFree.class);
        // Reporting that the activity is not the task root makes it finish during setup, as a
        // duplicate launch would.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.setup().get().isFinishing());
        HomeFree home = Home.start(false).get();
        // Advancing the clock one second lets posted work run, including whatever stores the
        // status bar height in its own preferences file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.isFinishing());
        assertTrue(home.getSharedPreferences("StatusBarHeightHolder", 0).contains("StatusBarHeight"));
    }

    @Test
    public void buttonsStartDimmedLightUpOnATapAndFade() throws Exception
    {
        HomeFree home = Home.start(false).get();
        ImageButton settings = (ImageButton) home.findViewById(R.id.mButtonSettings);
        // Buttons start at alpha 80 out of 255 before any touch.
        assertEquals(80, settings.getImageAlpha());
        // A tap anywhere on the window, not only on a button, raises every button to full alpha.
        Home.tap(home.getWindow().getDecorView(), 100, 200);
        assertEquals(255, settings.getImageAlpha());
        // 8.5 s into the 10 s timeline the fade is half way down.
        ((HomeActivity) home).fadeThread.fadeStartTime -= 8500;
        // The fade runs on its own thread against the shifted start time. The test waits in real
        // time for it to post alpha changes, then idles the main looper to apply them. The alpha
        // must land strictly between dimmed and full.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getImageAlpha() > 80 && settings.getImageAlpha() < 255);
        ((HomeActivity) home).fadeThread.fadeStartTime -= 10000;
    }

    @Test
    public void buttonsOpenSettingsFeedbackGraphAndBatteryUse()
    {
        // With no activity answering the power usage summary action, the battery use button is
        // hidden; this first activity serves only that check.
        assertEquals(View.GONE, Home.start(false).get().findViewById(R.id.mButtonConsumers).getVisibility());
        ComponentName usage = new ComponentName("com.android.settings", "PowerUsageSummary");
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a settings activity with a default-category filter for that action makes the
        // intent resolvable, so the next home screen shows the button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(usage);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(usage, filter);
        HomeFree home = Home.start(false).get();
        home.findViewById(R.id.mButtonSettings).performClick();
        assertEquals(Settings.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.mButtonPlus).performClick();
        // The plus button's intent carries Tab 0.
        assertEquals(0, started(home).getIntExtra("Tab", -1));
        home.findViewById(R.id.mButtonGraph).performClick();
        assertEquals(BatteryGraphActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.mButtonConsumers).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started(home).getAction());
    }

    @Test
    public void menuOpensFeedbackMoreAppsAboutAndSettings()
    {
        HomeFree home = Home.start(false).get();
        Menu menu = preparedMenu(home);
        assertTrue(menu.findItem(R.id.menu_home_feedback).isVisible());
        assertTrue(menu.findItem(R.id.menu_home_more_apps).isVisible());
        // The array index doubles as the expected Tab extra: feedback 0, more apps 1, about 2, all
        // on AboutBox.
        int[] items = { R.id.menu_home_feedback, R.id.menu_home_more_apps, R.id.menu_home_about };
        for (int tab = 0; tab < 3; tab++)
        {
            home.onOptionsItemSelected(menu.findItem(items[tab]));
            Intent intent = started(home);
            assertEquals(AboutBox.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("Tab", -1));
        }
        home.onOptionsItemSelected(menu.findItem(R.id.menu_home_settings));
        assertEquals(Settings.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    @Config(application = StoreApp.class)
    public void restrictedStoresGetNoFeedbackOrMoreApps()
    {
        // StoreApp is the application class for this test, and this store id is one whose menu
        // drops feedback and more apps.
        StoreApp.storeId = 100;
        Menu menu = preparedMenu(Home.start(false).get());
        assertFalse(menu.findItem(R.id.menu_home_feedback).isVisible());
        assertFalse(menu.findItem(R.id.menu_home_more_apps).isVisible());
        assertTrue(menu.findItem(R.id.menu_home_about).isVisible());
    }

    @Test
    public void pageNumbersTurnThePagesAndTheButtonsShowOnPageOneOnly()
    {
        HomeFree home = Home.start(false).get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
        View numbers = home.findViewById(R.id.mViewPagerNumbers);
        // Four numbers of 20 px with a gap between each, centred: number 3 sits at 4.5 cells.
        Home.tap(numbers, numbers.getWidth() / 2f - 70 + 90, numbers.getHeight() / 2f);
        // Index 2 is the third page. On a normal screen, every page except the first hides the
        // settings, plus-review and graph buttons.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.mButtonSettings).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mContainerPlusReviewButtons).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mButtonGraph).getVisibility());
        // A swipe ends in the same page change.
        pager.setCurrentItem(0, false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mButtonSettings).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mButtonGraph).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensKeepTheButtonsOnEveryPage()
    {
        // Index 3 is the fourth and last page, yet the large qualifier keeps the buttons.
        HomeFree home = Home.start(false).get();
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mButtonSettings).getVisibility());
    }

    @Test
    public void unpluggingClosesTheScreenAsTheSettingSays()
    {
        // The cases are: never keeps a plug launch open; the launched-automatically setting keeps
        // a launcher start open but closes a plug launch; always closes even a launcher start.
        assertClosesOnUnplug(R.string.close_when_unplugging_values_never, true, false);
        assertClosesOnUnplug(R.string.close_when_unplugging_values_if_was_launched_auto, false, false);
        assertClosesOnUnplug(R.string.close_when_unplugging_values_if_was_launched_auto, true, true);
        assertClosesOnUnplug(R.string.close_when_unplugging_values_always, false, true);
    }

    private static void assertClosesOnUnplug(int setting, boolean launchedOnPlug, boolean closes)
    {
        // commit writes synchronously, so the setting is in place before the activity starts and
        // reads it.
        Home.prefs().edit().putString("KEY_CLOSE_WHEN_UNPLUGGING", RuntimeEnvironment.getApplication().getString(setting)).commit();
        ActivityController<HomeFree> controller = Home.start(launchedOnPlug);
        // A plugged broadcast goes first so that the unplugged one after it is a change of state;
        // nothing closes before the cable is pulled.
        Battery.send(50, 1);
        assertFalse(controller.get().isFinishing());
        Battery.send(50, 0);
        assertEquals(closes, controller.get().isFinishing());
        // Destroying the activity stops it from reacting to the broadcasts of the next case.
        controller.pause().stop().destroy();
    }

    @Test
    public void aLaunchOnPluggingInCountsUntilTheUserLeaves()
    {
        Home.prefs().edit().putString("KEY_CLOSE_WHEN_UNPLUGGING", "if_was_launched_auto").commit();
        ActivityController<HomeFree> controller = Home.start(true);
        // Leaving and coming back clears the plug-launch mark, so the next unplug leaves the
        // screen open.
        controller.userLeaving().pause().resume();
        Battery.send(50, 1);
        Battery.send(50, 0);
        assertFalse(controller.get().isFinishing());
        Intent again = new Intent(controller.get(), HomeFree.class).putExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED", true);
        // A new plug-launch intent delivered to the running activity marks it again, and the
        // unplug that follows closes it.
        controller.newIntent(again);
        Battery.send(50, 1);
        Battery.send(50, 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interstitialWindowsAreFiveDaysAfterAPlugLaunchAndADayOtherwise()
    {
        // A first-run time of 1 ms lies far in the past.
        Home.prefs().edit().putLong("KEY_FIRST_RUN_TIME", 1).commit();
        // 119 and 121 hours fall on either side of 120 hours, five days, for a plug launch; 23 and
        // 25 hours fall on either side of one day for a launcher start.
        assertInterstitial(true, 119 * HOUR, false);
        assertInterstitial(true, 121 * HOUR, true);
        assertInterstitial(false, 23 * HOUR, false);
        assertInterstitial(false, 25 * HOUR, true);
    }

    private static void assertInterstitial(boolean launchedOnPlug, long sinceLast, boolean loads)
    {
        // Places the last interstitial exactly sinceLast milliseconds before now; for example, 121
        // * HOUR is 435600000 ms back.
        Home.prefs().edit().putLong("interstitial_last_time", System.currentTimeMillis() - sinceLast).commit();
        InterstitialAdManager.INSTANCE.showInterstitial();
        ActivityController<HomeFree> controller = Home.start(launchedOnPlug);
        // isLoaded after start shows whether the activity requested an ad in this window.
        assertEquals(loads, InterstitialAdManager.INSTANCE.isLoaded());
        controller.pause().stop().destroy();
    }

    private static Menu preparedMenu(Activity home)
    {
        // A PopupMenu supplies a real, empty Menu; the items and their visibility then come only
        // from onPrepareOptionsMenu.
        Menu menu = new PopupMenu(home, home.getWindow().getDecorView()).getMenu();
        home.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static Intent started(Activity home)
    {
        // Takes the oldest queued start and asserts nothing else is queued, so each action started
        // exactly one activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNull(shadowOf(home).peekNextStartedActivity());
        return intent;
    }
}
