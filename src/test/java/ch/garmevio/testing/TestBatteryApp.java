/*
 * Before the app's own onCreate runs, clears the static state left by earlier tests and gives
 * KEY_SERVER_URL a local default only when no value is stored yet. A value already in the
 * preferences is kept.
 */
package ch.garmevio.testing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.util.ReflectionHelpers;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.battery.core.calibrate.InternetMobileCalibrationFactory;
import ch.garmevio.battery.core.calibrate.InternetWifiCalibrationFactory;
import ch.garmevio.battery.core.calibrate.MusicCalibrationTest;
import ch.garmevio.battery.core.calibrate.VideoCalibrationTest;
import ch.garmevio.battery.core.estimate.UsageHistoryEstimator;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.application.AppLifecycleCallbacks;
import ch.garmevio.common.image.ImageLoaderManager;

/**
 * The app as the tests run it (robolectric.properties): its server setting points at this
 * machine, where nothing answers unless a test starts the stand-in server, so no test reaches an
 * outside address. Robolectric keeps the app's static state from test to test, so each test's app
 * starts as a new process does, after {@link #reset()}.
 */
public class TestBatteryApp extends BatteryApp
{
    @Override
    public void onCreate()
    {
        // reset runs before super.onCreate, so the app rebuilds its singletons and counts from
        // scratch instead of reusing ones built for an earlier test's application.
        reset();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // contains keeps any server URL already stored; only an absent key gets the localhost
        // fallback.
        if (!prefs.contains("KEY_SERVER_URL"))
        {
            prefs.edit().putString("KEY_SERVER_URL", "http://localhost:9").commit();
        }
        super.onCreate();
    }

    /** Drops the app's singletons, caches and counts that an earlier test or screen filled. */
    public static void reset()
    {
        // The database singleton is closed before it is dropped, so the previous test's connection
        // is not left open.
        UsageDatabase store = ReflectionHelpers.getStaticField(UsageDatabase.class, "instance");
        if (store != null)
            store.close();
        // Each of these classes keeps its singleton in a static field named instance.
        // ReflectionHelpers throws if one of them lacks that field.
        for (Class<?> holder : new Class<?>[] { UsageDatabase.class, TestRepository.class, Settings.class,
                ImageLoaderManager.class, MusicCalibrationTest.class, VideoCalibrationTest.class,
                InternetWifiCalibrationFactory.class, InternetMobileCalibrationFactory.class })
            ReflectionHelpers.setStaticField(holder, "instance", null);
        ReflectionHelpers.setStaticField(SchemeHolder.class, "cachedScheme", null);
        // Sets the values a newly started process holds: no last refresh time and no started
        // activities.
        ReflectionHelpers.setStaticField(UsageHistoryEstimator.class, "lastRefreshTime", 0L);
        ReflectionHelpers.setStaticField(AppLifecycleCallbacks.class, "startedActivities", 0);
    }
}
