/*
 * Checks the four pages of the home pager. Each test opens a page through page, which starts
 * HomeFree once per test instance, selects the page and returns its fragment's view. Battery.send
 * then delivers a battery broadcast whose values fill the page. Device state (build strings,
 * telephony, network type, connectivity, locale and usage records) is set through Robolectric
 * shadows or the database before the page is made, and some pages read that state only then.
 */
package ch.garmevio.battery.core;

import static ch.garmevio.testing.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.testing.Battery;

import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest
{
    /**
     * Matches a duration such as 3h 05m: any number of hours and exactly two digits of minutes.
     */
    private static final String TIME = "\\d+h \\d\\dm";
    /**
     * Created by the first page call and reused by later ones in the same test, so all pages share
     * one activity.
     */
    private ViewPager pager;

    private View page(int index)
    {
        if (pager == null)
            pager = (ViewPager) Home.start(false).get().findViewById(R.id.mViewPager);
        pager.setCurrentItem(index, false);
        // Idling lets the pager attach the selected fragment and create its view before getView is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) ((HomePagerAdapter) pager.getAdapter()).getItem(index)).getView();
    }

    private static int visibility(View page, int id)
    {
        return page.findViewById(id).getVisibility();
    }

    private static Context app()
    {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void pageOneShowsTheDeviceAndTheTimesOfTheBroadcastsCharge()
    {
        // Manufacturer asus with model ASUS_Z00A is expected to show as Asus Z00A.
        ShadowBuild.setManufacturer("asus");
        ShadowBuild.setModel("ASUS_Z00A");
        View page = page(0);
        // Level 64 with plug value 0 fills the estimate rows for a discharging battery.
        Battery.send(64, 0);
        assertEquals("Asus Z00A", text(page, R.id.mPhoneInfo));
        assertTrue(text(page, R.id.mTimeCurrentUsage).matches("Discharging at current usage: \\d+ hours \\d+ min left"));
        assertTrue(text(page, R.id.mTimeStandby).matches("Standby \\d+ hours \\d+ min left"));
        assertTrue(text(page, R.id.mTimeInternetWiFi).matches("WiFi: " + TIME));
        assertTrue(text(page, R.id.mTimeInternetMobile).matches("Mobile: " + TIME));
        // Without telephony the talk time is VoIP's.
        assertEquals(View.GONE, visibility(page, R.id.mNetworkTalkTime));
        assertEquals("Talk time (VoIP)", text(page, R.id.mTalkTimeVoip));
        assertTrue(text(page, R.id.mTalkTimeVoipMobile).matches("Mobile: " + TIME));
        String music = text(page, R.id.mTimeMusic);
        String video = text(page, R.id.mTimeVideo);
        // Dropping to level 20 must change the music and video estimates, which shows they follow
        // the level in the broadcast.
        Battery.send(20, 0);
        assertNotEquals(music, text(page, R.id.mTimeMusic));
        assertNotEquals(video, text(page, R.id.mTimeVideo));
        // The same level with the AC plug switches the usage row to the charging wording.
        Battery.send(20, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(text(page, R.id.mTimeCurrentUsage).startsWith("Charging at current rate: "));
    }

    @Test
    public void withTelephonyTalkTimeFollowsTheNetworkTypeAndPageThreeShowsVoip()
    {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // With telephony present and an EDGE network, the talk time row reads 2G and the VoIP WiFi
        // row hides.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        View page = page(0);
        Battery.send(64, 0);
        assertTrue(text(page, R.id.mNetworkTalkTime).matches("2G: " + TIME));
        assertEquals(View.VISIBLE, visibility(page, R.id.mTalkTime));
        assertEquals(View.GONE, visibility(page, R.id.mTalkTimeVoipWifi));
        page = page(2);
        // A page fills only from broadcasts it receives while it exists, so another one is sent
        // after turning to page three.
        Battery.send(64, 0);
        assertEquals("VoIP Talk time WiFi", text(page, R.id.mLabelTalkTimeVoipWifi));
        assertEquals("VoIP Talk time Mobile", text(page, R.id.mLabelTalkTimeVoipMobile));
        assertTrue(text(page, R.id.mTalkTimeVoipMobile).matches(TIME));
    }

    @Test
    public void offlineTheMobileRowsHideAndOnPageOneTheyComeBack()
    {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline; the original info is kept so it can be
        // restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View page = page(0);
        Battery.send(64, 0);
        assertEquals(View.GONE, visibility(page, R.id.mTimeInternetMobile));
        assertEquals(View.GONE, visibility(page, R.id.mTalkTimeVoipMobile));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // After the network is restored, the next broadcast brings back page one's mobile rows.
        Battery.send(64, 0);
        assertEquals(View.VISIBLE, visibility(page, R.id.mTimeInternetMobile));
        assertEquals(View.VISIBLE, visibility(page, R.id.mTalkTimeVoipMobile));
        // Page 3 looks at the network once, when it is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page = page(2);
        Battery.send(64, 0);
        assertEquals(View.GONE, visibility(page, R.id.mOnlineRadioMobileLabel));
        assertEquals(View.GONE, visibility(page, R.id.mOnlineRadioMobileTime));
        // Only the WiFi radio row and video chat still show a time.
        assertTrue(text(page, R.id.mOnlineRadioWifiTime).matches(TIME));
        assertTrue(text(page, R.id.mTimeVideoChat).matches(TIME));
    }

    @Test
    public void pageTwoShowsChargeAndActivityTimesAndItsLinkOpensTheFlashlight()
    {
        View page = page(1);
        Battery.send(64, 0);
        assertEquals("Time to charge USB", text(page, R.id.mLabelTimeToCharge_USB));
        assertTrue(text(page, R.id.mTimeToCharge_AC).matches(TIME));
        assertTrue(text(page, R.id.mTimeGpsNavigation).matches(TIME));
        assertTrue(text(page, R.id.mTimeLedFlashLight).matches(TIME));
        // The pager's context is the activity, whose queued starts the test reads.
        HomeFree home = (HomeFree) pager.getContext();
        // With no flashlight app installed, a tap on the link opens its store page through a
        // market URI.
        Home.tap(page.findViewById(R.id.mFlashLightLink), 2, 2);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
        ComponentName flashlight = new ComponentName("ch.garmevio.ledflashlight.free", "ch.garmevio.ledflashlight.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once a launcher activity exists for the flashlight package, the same tap starts it
        // directly.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(flashlight);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(flashlight, launcher);
        Home.tap(page.findViewById(R.id.mFlashLightLink), 2, 2);
        assertEquals(flashlight, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void pageFourShowsTheHardwareAndATapOnTheTemperatureSwitchesItsUnit()
    {
        View page = page(3);
        Battery.send(64, 0);
        // The expected health, technology and voltage are the values the broadcast carries.
        assertEquals("Good", text(page, R.id.mBatteryHealth));
        assertEquals("Li-ion", text(page, R.id.mTechnology));
        assertEquals("3.95 V", text(page, R.id.mVoltage));
        // 28.7 degrees C times 9/5 plus 32 is 83.66, shown as 83.7 degrees F; the default test
        // locale starts in Fahrenheit.
        assertEquals("83.7 \u2109", text(page, R.id.mTemperature));
        Home.tap(page.findViewById(R.id.mTemperature), 2, 2);
        assertEquals("28.7 \u2103", text(page, R.id.mTemperature));
        // Each tap switches the unit and stores it: 0 after switching to Celsius, 1 after
        // switching back.
        assertEquals(0, Home.prefs().getInt("KEY_TEMPERATURE_UNIT", -1));
        Home.tap(page.findViewById(R.id.mTemperature), 2, 2);
        assertEquals("83.7 \u2109", text(page, R.id.mTemperature));
        assertEquals(1, Home.prefs().getInt("KEY_TEMPERATURE_UNIT", -1));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void outsideTheFahrenheitCountriesTheTemperatureStartsInCelsius()
    {
        View page = page(3);
        Battery.send(64, 0);
        assertEquals("28.7 \u2103", text(page, R.id.mTemperature));
        Home.tap(page.findViewById(R.id.mTemperature), 2, 2);
        assertEquals("83.7 \u2109", text(page, R.id.mTemperature));
    }

    @Test
    public void timeSinceUnplugComesFromTheUsageRecordWithoutWaitingForABroadcast() throws Exception
    {
        long now = System.currentTimeMillis();
        UsageDatabase usage = UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Two records an hour apart. The later one is 2 h 1 min old, which is the time since
        // unplugging that the page must show.
        usage.addRecord(new BatteryUsageRecord(now - 3 * 3600000L, 0.9f, 4f, 25f, 1, 2, false, false, false, false, false));
        usage.addRecord(new BatteryUsageRecord(now - 2 * 3600000L - 60000, 0.9f, 4f, 25f, 0, 3, false, false, false, false, false));
        View page = page(3);
        // Waiting in real time lets work off the main looper read the records, and idling then
        // delivers its result, all before any broadcast is sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2h 01m", text(page, R.id.mTimeSinceLastCharge));
        // Plugging in by USB replaces the value with dashes.
        Battery.send(64, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("--  ", text(page, R.id.mTimeSinceLastCharge));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewColourSchemeRedrawsTheBattery()
    {
        View battery = page(0).findViewById(R.id.mBatteryView);
        Battery.send(64, 0);
        int before = liquid(battery);
        // Switching to a one-colour custom scheme must redraw the battery without a new broadcast;
        // idling runs that redraw.
        SchemeHolder.setColorScheme(CustomSchemes.getScheme("ONE_COLOR_0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, liquid(battery));
    }

    private static int liquid(View battery)
    {
        Bitmap bitmap = Bitmap.createBitmap(battery.getWidth(), battery.getHeight(), Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        // Samples the middle column three quarters of the way down, where the test expects the
        // charge fill to be.
        return bitmap.getPixel(battery.getWidth() / 2, battery.getHeight() * 3 / 4);
    }
}
