/*
 * Tests the service that records a usage row whenever battery, plug, screen, radio or GPS state
 * changes. It also checks that the service opens the app when a charger is plugged in, the pruning
 * of old rows with its deletion log, and the simulated data used by the tester tools. setUp
 * creates the service so its receivers are registered before each broadcast. Broadcasts run to
 * completion on the main looper, so row counts can be checked right after each one.
 */
package ch.garmevio.battery.core.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import ch.garmevio.testing.Battery;
import che.smalltech.battery.free.HomeFree;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryUsageServiceTest
{
    private Application app;
    private UsageDatabase db;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        db = UsageDatabase.getInstance(app);
        // Creating the service registers the receivers that every test then drives with
        // broadcasts.
        Robolectric.buildService(BatteryUsageService.class).create();
    }

    /** Rows are keyed by the millisecond, so each change comes a little later. */
    private void expectRows(long rows) throws InterruptedException
    {
        assertEquals(rows, db.countRecords());
        // Without this pause two changes could fall in the same millisecond and end up as one row.
        Thread.sleep(3);
    }

    private void broadcast(String action)
    {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect(int type, boolean on)
    {
        // The network info is replaced first and the connectivity broadcast then makes the service
        // read it again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Test
    public void recordsARowOnEachChangeOfChargePlugScreenRadiosAndGps() throws Exception
    {
        Battery.send(80, 0);
        expectRows(1);
        Battery.send(80, 0);
        // The same charge and plug state again adds no row.
        expectRows(1);
        Battery.send(79, 0);
        expectRows(2);
        Battery.send(79, 2);
        // A change of plug state alone, from 0 to 2, adds a row.
        expectRows(3);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        // Screen state is read when a battery broadcast arrives, so an unchanged battery update
        // records the screen turning off.
        Battery.send(79, 2);
        expectRows(4);
        connect(ConnectivityManager.TYPE_WIFI, true);
        expectRows(5);
        // Robolectric's device starts on a mobile connection
        connect(ConnectivityManager.TYPE_MOBILE, false);
        expectRows(6);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED);
        expectRows(7);
        // and with GPS on
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Battery.send(79, 2);
        expectRows(8);

        List rows = db.getAllRecords();
        BatteryUsageRecord last = (BatteryUsageRecord) rows.get(rows.size() - 1);
        assertEquals(0.79f, last.chargeValue, 1e-6);
        assertEquals(2, last.plugged);
        assertEquals(3.95f, last.voltage, 1e-6);
        assertEquals(28.7f, last.temperature, 1e-6);
        assertFalse(last.screenOn);
        // The last row holds every change made above: Wi-Fi and Bluetooth on, mobile and GPS off.
        assertTrue(last.wifiOn && !last.mobileOn && last.bluetoothOn && !last.gpsOn);
    }

    @Test
    public void opensTheAppOnPlugInAsTheChargerSettingsSay()
    {
        Battery.send(50, 0);
        // defaults: AC and wireless open the app, USB does not
        int[] chargers = {1, 2, 4};
        // Plug types 1, 2 and 4 are tried in turn, and each is undone with plug 0 so that every
        // one counts as a new plug-in.
        boolean[] opens = {true, false, true};
        for (int i = 0; i < 3; i++) {
            Battery.send(50, chargers[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[i], started != null);
            if (started != null) {
                assertEquals(HomeFree.class.getName(), started.getComponent().getClassName());
                // The started home activity is marked as opened by plugging in.
                assertTrue(started.getBooleanExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED", false));
            }
            Battery.send(50, 0);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_OPEN_WHEN_CONNECTING_USB", true)
                .putBoolean("KEY_OPEN_WHEN_CONNECTING_AC", false).commit();
        Battery.send(50, 1);
        // With the AC setting now off, plugging in type 1 starts nothing, while type 2 now opens
        // the app.
        assertNull(shadowOf(app).getNextStartedActivity());
        Battery.send(50, 0);
        Battery.send(50, 2);
        assertEquals(HomeFree.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Rows outside the last 90 days go, unless 500 or more would go and fewer than 500 stay; each
     * prune writes a line to the deletion log.
     */
    @Test
    public void pruneKeepsOldRowsWhenFewerThan500WouldRemain() throws Exception
    {
        // Old rows are 100 days back and recent ones 10 hours back, spaced a second apart so no
        // two share a millisecond.
        long old = System.currentTimeMillis() - 100 * 24 * UsageRows.HOUR;
        long recent = System.currentTimeMillis() - 10 * UsageRows.HOUR;
        List rows = new ArrayList();
        for (int i = 0; i < 520; i++)
            rows.add(UsageRows.row(old + i * 1000L, 0.5f, 0));
        for (int i = 0; i < 10; i++)
            rows.add(UsageRows.row(recent + i * 1000L, 0.5f, 0));
        db.insertAll(rows);
        // the service's first row prunes: 520 would go and 11 stay, so nothing goes
        Battery.send(60, 0);
        // 530 inserted rows plus the service's own row give 531, all kept.
        assertEquals(531, db.countRecords());

        rows.clear();
        for (int i = 0; i < 500; i++)
            rows.add(UsageRows.row(recent + 60000L + i * 1000L, 0.5f, 0));
        db.insertAll(rows);
        db.pruneOldRecords();
        // 500 more recent rows make 1031. Pruning then removes the 520 old rows and keeps 511,
        // which is more than 500.
        assertEquals(511, db.countRecords());

        db.insertAll(Collections.singletonList(UsageRows.row(old, 0.5f, 0)));
        db.pruneOldRecords();
        // One old row makes 512, and it is removed because fewer than 500 would go, even though
        // only 511 remain.
        assertEquals(511, db.countRecords());

        File log = new File(app.getExternalFilesDir(null), "battery_usage_db_deletion_log.txt");
        // The log is trimmed before splitting because it can start with a line break, and each
        // prune adds one line.
        String[] lines = new String(Files.readAllBytes(log.toPath())).trim().split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].endsWith("NOT cleaned - 520 points (because 11 remained after deletion)"));
        assertTrue(lines[1], lines[1].endsWith("cleaned - 520 points (because more than 500 remained after deletion)"));
        assertTrue(lines[2], lines[2].endsWith("cleaned - 1 points (because amount of points to delete is less than 500)"));
    }

    /** The tester tools' generated data: Wi-Fi from 40 to 60 % charge, mobile from 60 to 90 %. */
    @Test
    public void simulatedRadiosFollowTheCharge()
    {
        long now = System.currentTimeMillis();
        // 72 hours at a 10-minute step gives about 432 rows to check.
        for (Object o : UsageSimulator.generate(now - 72 * UsageRows.HOUR, now, 600000L)) {
            BatteryUsageRecord r = (BatteryUsageRecord) o;
            assertEquals(r.chargeValue > 0.4f && r.chargeValue < 0.6f, r.wifiOn);
            // The bounds are exclusive, so at exactly 0.4, 0.6 or 0.9 the radio is expected to be
            // off.
            assertEquals(r.chargeValue > 0.6f && r.chargeValue < 0.9f, r.mobileOn);
        }
    }
}
