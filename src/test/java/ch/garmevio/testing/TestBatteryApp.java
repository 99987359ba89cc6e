package ch.garmevio.testing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.garmevio.battery.core.app.BatteryApp;

/**
 * The app as the tests run it (robolectric.properties): its server setting points at this
 * machine, where nothing answers unless a test starts the stand-in server, so no test reaches an
 * outside address.
 */
public class TestBatteryApp extends BatteryApp
{
    @Override
    public void onCreate()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("KEY_SERVER_URL"))
        {
            prefs.edit().putString("KEY_SERVER_URL", "http://localhost:9").commit();
        }
        super.onCreate();
    }
}
