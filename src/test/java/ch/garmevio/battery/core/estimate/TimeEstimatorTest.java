/*
 * Exercises TimeEstimator on usage history put into UsageDatabase, battery tests put into
 * TestRepository and community figures put into Settings. As these tests use the codes, 1 is
 * standby, 9 and 20 are charging on AC and USB, 24 is current use, 2 is music, and 6 to 8 are talk
 * by network. Every estimate is made for halfUnplugged, a 50 % unplugged status taken from
 * Battery.send, so each expected time is half the full-battery figure. now is read once per test
 * so the inserted rows and the expected times agree.
 */
package ch.garmevio.battery.core.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.upload.CommunityData;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.battery.core.usage.UsageRows;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.testing.Battery;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeEstimatorTest
{
    private static final long HOUR = UsageRows.HOUR;
    private static final long MINUTE = 60000L;
    private Application app;
    private UsageDatabase db;
    private long now;
    private BatteryStatus halfUnplugged;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        db = UsageDatabase.getInstance(app);
        now = System.currentTimeMillis();
        halfUnplugged = new BatteryStatus(Battery.send(50, 0));
    }

    private static BatteryUsageRecord screen(long time, float charge, int plugged, boolean on)
    {
        // UsageRows.row takes only time, charge and plugged state, so screenOn is set afterwards.
        BatteryUsageRecord row = UsageRows.row(time, charge, plugged);
        row.screenOn = on;
        return row;
    }

    /**
     * Twenty days of the same day: 4 h in standby losing 8 %, the screen on, then 40 minutes on AC
     * from 30 to 80 %.
     */
    @Test
    public void standbyAndChargeTimesComeFromTheUsageHistory()
    {
        List rows = new ArrayList();
        for (int day = 20; day > 0; day--) {
            // Days run from 20 down to 1, so all rows lie in the past and are inserted in time
            // order.
            long t = now - day * 24 * HOUR;
            // From 90 % to 82 % in 4 h is 2 % an hour: 50 h a full battery, 25 h for half.
            rows.add(screen(t, 0.9f, 0, false));
            rows.add(screen(t + 4 * HOUR, 0.82f, 0, false));
            rows.add(screen(t + 4 * HOUR + MINUTE, 0.82f, 0, true));
            for (int i = 0; i < 3; i++)
                rows.add(screen(t + 4 * HOUR + (2 + 20 * i) * MINUTE, 0.3f + i * 0.25f, 1, true));
            rows.add(screen(t + 4 * HOUR + 43 * MINUTE, 0.8f, 0, true));
        }
        db.insertAll(rows);
        // half a battery: 50 h of standby per full battery, 80 minutes on AC and 2 h on USB per full charge
        assertEquals(25 * HOUR, TimeEstimator.estimateTime(app, 1, halfUnplugged), HOUR / 100);
        assertEquals(40 * MINUTE, TimeEstimator.estimateTime(app, 9, halfUnplugged), MINUTE / 10);
        assertEquals(60 * MINUTE, TimeEstimator.estimateTime(app, 20, halfUnplugged), MINUTE / 10);
    }

    @Test
    public void currentUseProjectsTheLastTwoHoursElseTheCharger()
    {
        BatteryStatus halfOnAc = new BatteryStatus(Battery.send(50, 1));
        // With no rows inserted in this test, current use falls back to the AC charge estimate
        // when on AC and to code 12 when unplugged.
        assertEquals(TimeEstimator.estimateTime(app, 9, halfOnAc), TimeEstimator.estimateTime(app, 24, halfOnAc));
        assertEquals(TimeEstimator.estimateTime(app, 12, halfUnplugged), TimeEstimator.estimateTime(app, 24, halfUnplugged));

        List rows = new ArrayList();
        for (int i = 0; i < 3; i++)
            rows.add(UsageRows.row(now - (90 - 30 * i) * MINUTE, 0.6f - 0.02f * i, 0));
        db.insertAll(rows);
        // 2 % each half hour from 56 %: 14 h after the last row, half an hour ago
        assertEquals(14 * HOUR - 30 * MINUTE, TimeEstimator.estimateTime(app, 24, halfUnplugged), MINUTE);
    }

    @Test
    public void aProjectionAlreadyRunOutFallsBackToTheStandbyEstimate()
    {
        List rows = new ArrayList();
        for (int i = 0; i < 3; i++)
            rows.add(UsageRows.row(now - (100 - 10 * i) * MINUTE, 0.06f - 0.02f * i, 0));
        db.insertAll(rows);
        // 2 % each 10 minutes from 2 %: empty 70 minutes ago
        assertEquals(TimeEstimator.estimateTime(app, 12, halfUnplugged), TimeEstimator.estimateTime(app, 24, halfUnplugged));
    }

    private static BatteryTest music(long duration, float change, int fake)
    {
        // Type 1 and the time of insertion. The last argument is the fake flag tested below.
        return new BatteryTest(1, duration, change, System.currentTimeMillis(), false, fake);
    }

    /** Each of music, video, Wi-Fi and mobile takes its own test, else the community's, else the calculated figure. */
    @Test
    public void sourcesGoMeasuredThenSavedThenCalculated()
    {
        long calculated = BatteryCapacityEstimator.estimateCapacity(app, 2);
        assertTrue(calculated > 0);
        // The calculated figure is for a full battery, so half of it is expected, within 1 ms of
        // rounding.
        assertEquals(calculated / 2, TimeEstimator.estimateTime(app, 2, halfUnplugged), 1);
        assertEquals(3, EstimateProvider.getEstimateSource(app, 2));
        assertEquals(5, EstimateProvider.classifyEstimates(app));

        CommunityData community = new CommunityData();
        community.music = 20 * HOUR;
        community.video = 8 * HOUR;
        community.internetWifi = 9 * HOUR;
        Settings.setCommunityData(app, community);
        // Community music time of 20 h gives 10 h for half, and code 2 now reports source 2.
        assertEquals(10 * HOUR, TimeEstimator.estimateTime(app, 2, halfUnplugged));
        assertEquals(2, EstimateProvider.getEstimateSource(app, 2));
        assertEquals(3, EstimateProvider.classifyEstimates(app));

        TestRepository tests = TestRepository.getInstance(app);
        tests.insert(music(HOUR, 0.02f, 0));
        tests.insert(music(HOUR, 0.5f, 1));
        // Neither the 2 % test nor the one with the fake flag set to 1 changes the source. Only
        // the 10 % test does: 10 % an hour is 10 h a full battery, so 5 h for half.
        assertEquals(2, EstimateProvider.getEstimateSource(app, 2));
        tests.insert(music(HOUR, 0.1f, 0));
        assertEquals(5 * HOUR, TimeEstimator.estimateTime(app, 2, halfUnplugged));
        assertEquals(1, EstimateProvider.getEstimateSource(app, 2));
        assertEquals(4, EstimateProvider.classifyEstimates(app));
    }

    @Test
    public void talkTimeFollowsTheNetworkType()
    {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        int[] networks = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_LTE};
        long[] references = {14 * HOUR, 8 * HOUR, 7 * HOUR};
        // Code 6 is the EDGE figure, with the 14 h reference, so dividing by 14 gives the figure
        // per reference hour.
        long perReferenceHour = AverageEstimator.getWeightedEstimate(app, 6) / 14;
        assertTrue(perReferenceHour > 0);
        for (int i = 0; i < 3; i++) {
            shadowOf(telephony).setNetworkType(networks[i]);
            assertEquals(TimeEstimator.estimateTime(app, 6 + i, halfUnplugged), TimeEstimator.estimateForNetwork(halfUnplugged));
            // For UMTS the expected time is code 6's estimate times 8 / 14, halved. The 2 ms
            // tolerance covers the integer divisions.
            assertEquals(perReferenceHour * references[i] / HOUR / 2, TimeEstimator.estimateForNetwork(halfUnplugged), 2);
        }
    }
}
