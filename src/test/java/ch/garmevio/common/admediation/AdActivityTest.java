/*
 * Tests the ad slot of the home activity: the banner against the house ad, the gift button's
 * interstitial, the banner's stale-reload rule and the timed interstitial. The banner and
 * interstitial managers are INSTANCE singletons that keep their fields for the life of the
 * process. The Before method therefore resets those fields ahead of each test. Time is handled
 * three ways: the inactivity timer's callback is called directly through reflection, reload age is
 * set through stored timestamps, and the interstitial delay is waited out with a real sleep.
 */
package ch.garmevio.common.admediation;

import static ch.garmevio.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ch.garmevio.common.activity.AdActivity;
import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

/** HomeFree is the app's AdActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    /**
     * The pro version's store page, which both pro prompts below must open.
     */
    private static final String PRO_PAGE = "market://details?id=com.appvendor.battery.pro";

    @Before
    public void freshProcess() {
        // The managers live as long as the process; each test starts as a new process would.
        BannerAdManager.INSTANCE.bannerView = null;
        BannerAdManager.INSTANCE.adLoaded = false;
        BannerAdManager.INSTANCE.paused = false;
        InterstitialAdManager.INSTANCE.state = InterstitialState.IDLE;
    }

    /**
     * Returns the first direct child of the ad slot that is an instance of the given type, or null
     * when there is none.
     */
    private static View child(HomeFree home, Class<?> type) {
        ViewGroup slot = (ViewGroup) home.findViewById(R.id.mForAdMediation);
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (type.isInstance(slot.getChildAt(i))) {
                return slot.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void bannerReplacesTheHouseAdUntilNinetySecondsWithoutTouch() throws Exception {
        ActivityController<HomeFree> controller = Robolectric.buildActivity(HomeFree.class).setup();
        idle();
        HomeFree home = controller.get();
        View banner = child(home, AdView.class);
        HouseAdView house = (HouseAdView) child(home, HouseAdView.class);
        assertTrue(banner.isShown());
        assertFalse(house.isShown());
        // The slot is as wide as the 320 x 50 banner, so the banner and the house ad show whole.
        assertEquals(banner.getWidth(), ((View) banner.getParent()).getWidth());
        assertEquals("Get the pro version", ((TextView) house.findViewById(R.id.mTextTop)).getText().toString());
        String offer = ((TextView) house.findViewById(R.id.mTextBottom)).getText().toString();
        assertTrue(offer, offer.equals("No ads") || offer.equals("Support our work"));

        // Reaches the private timer field and fires its callback at once, in place of ninety
        // seconds without touch.
        Field inactivity = AdActivity.class.getDeclaredField("adRefreshTimer");
        inactivity.setAccessible(true);
        ((DelayedAction) inactivity.get(home)).callback.onElapsed();
        idle();
        assertFalse(banner.isShown());
        assertTrue(house.isShown());
        // Any user interaction brings the banner back over the house ad.
        home.onUserInteraction();
        assertTrue(banner.isShown());

        house.findViewById(R.id.mAdHeart).performClick();
        assertEquals(PRO_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        // Pausing the activity takes the banner view out of the slot.
        controller.pause();
        assertNull(child(home, AdView.class));
    }

    @Test
    public void giftShowsAnInterstitialAndCloseLeadsToPro() {
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.mAdGift).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.mAdClose).performClick();
        assertEquals(PRO_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerReloadsOnlyWhenItsLastResultIsOlderThan75Seconds() {
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        long now = System.currentTimeMillis();
        // Seventy seconds old is under the 75-second limit, so reloadIfStale must leave the stored
        // attempt time untouched.
        prefs.edit().putLong("lastAdReceivedAttemptTime", now - 70000).commit();
        BannerAdManager.INSTANCE.reloadIfStale(home);
        idle();
        assertEquals(now - 70000, prefs.getLong("lastAdReceivedAttemptTime", 0));
        // At 76 seconds the last result is stale, so the reload records a new attempt time at or
        // after now.
        prefs.edit().putLong("lastAdReceivedAttemptTime", now - 76000).commit();
        BannerAdManager.INSTANCE.reloadIfStale(home);
        idle();
        assertTrue(prefs.getLong("lastAdReceivedAttemptTime", 0) >= now);
    }

    @Test
    public void interstitialShowsEightSecondsAfterResumeOnceThreeHoursHavePassed() throws Exception {
        // Backdates the first run by four hours so the three-hour rule already holds when the
        // activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("KEY_FIRST_RUN_TIME", System.currentTimeMillis() - 4 * 3600000L).commit();
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        idle();
        assertTrue(InterstitialAdManager.INSTANCE.isLoaded());
        assertNull(ShadowDialog.getLatestDialog());
        // Waits past the eight-second delay in real time, then idles the looper so due work runs.
        Thread.sleep(8500);
        idle();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        // Showing the interstitial must also store a non-zero last-shown time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getLong("interstitial_last_time", 0) > 0);
    }
}
