/*
 * Runs the upload and version-logging jobs against a local server rule that records each request
 * by endpoint. UploadManager takes the tests stored without the uploaded flag, posts each one and
 * marks it uploaded only after the post succeeds. It also fetches community statistics that
 * Settings stores and EstimateProvider reads. The jobs run in the background, so Ui.idle is called
 * before any assertion.
 */
package ch.garmevio.battery.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.estimate.EstimateProvider;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.testing.StandInServer;
import ch.garmevio.testing.Ui;

/**
 * The start-up network jobs of HomeActivity (UploadManager, VersionLogger) against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadNetworkTest
{
    @Rule
    public StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private TestRepository repository;

    @Before
    public void openRepository()
    {
        repository = TestRepository.getInstance(app);
    }

    private void storeTests()
    {
        // Of these three tests only the first two are not uploaded, so a complete run should post
        // exactly two.
        repository.insert(new BatteryTest(1, 3600000, 0.25f, 1000, false, 0));
        repository.insert(new BatteryTest(3, 1800000, 0.5f, 2000, false, 0));
        repository.insert(new BatteryTest(2, 600000, 0.1f, 3000, true, 0));
    }

    @Test
    public void completedTestsAreUploadedAndMarkedUploaded() throws Exception
    {
        storeTests();
        UploadManager.getInstance(app).uploadUnuploaded();
        Ui.idle();

        assertTrue(repository.loadByUploaded(false).isEmpty());
        List<String> saved = server.records("save");
        assertEquals(2, saved.size());
        String uuid = Settings.getOrCreateUuid(app);
        // Device fields are URL-encoded. The consumption is written with three decimals, and type
        // 3 is sent as internet_wifi.
        assertTrue(saved.toString(), saved.contains("p=android&d=" + enc(Build.MODEL) + "&b=" + enc(Build.MANUFACTURER)
                + "&bo=" + enc(Build.BOARD) + "&a=" + Build.VERSION.SDK_INT + "&v=3.0&uid=" + uuid
                + "&test=internet_wifi&duration=1800000&consumption=0.500&fake=0"));
    }

    @Test
    public void nothingIsMarkedUploadedWhileTheServerIsDown()
    {
        storeTests();
        // With the server stopped every post fails, and both tests keep their flag as not
        // uploaded.
        server.stop();
        UploadManager.getInstance(app).uploadUnuploaded();
        Ui.idle();

        assertEquals(2, repository.loadByUploaded(false).size());
    }

    @Test
    public void communityStatsAreFetchedStoredAndUsedByTheEstimates()
    {
        for (String uid : new String[] {"a", "b", "b"}) {
            // Three video uploads for this model, from two user ids, give the stored community
            // figures.
            assertTrue(ServerApi.saveTest(Build.MODEL, Build.MANUFACTURER, Build.BOARD, Build.VERSION.SDK_INT, "3.0",
                    uid, 2, uid.equals("a") ? 3600000 : 7200000, 0.5f, 0));
        }
        // A test from another model must not count toward the statistics.
        ServerApi.saveTest("other model", Build.MANUFACTURER, Build.BOARD, 35, "3.0", "c", 1, 60000, 0.5f, 0);
        UploadManager.getInstance(app).fetchStatsIfDue();
        Ui.idle();

        CommunityData stored = Settings.getCommunityData(app);
        // Each test gives duration ÷ consumption: 3600000 ÷ 0.5 = 7200000 and 7200000 ÷ 0.5 =
        // 14400000, twice. The mean of the three is 12000000 ms, while the user count is 2 because
        // it counts distinct ids.
        long full = (7200000 + 14400000 + 14400000) / 3;
        assertEquals(full, stored.video);
        assertEquals(2, stored.videoUsers);
        assertEquals(0, stored.music);
        assertTrue(Settings.getLastServerResponse(app) > 0);
        assertEquals(full, EstimateProvider.getEstimateWithFallback(app, 3));
        // The estimate for 3 equals that stored figure, and source 2 is reported for it.
        assertEquals(2, EstimateProvider.getEstimateSource(app, 3));
    }

    @Test
    public void theUnofficialBuildDoesNotLogItsVersion() throws Exception
    {
        VersionLogger.logVersion(app);
        Ui.idle();

        // No log request is sent, and no version is stored as logged.
        assertTrue(server.records("logandroid").isEmpty());
        assertFalse(app.getSharedPreferences("LogAndroid", Context.MODE_PRIVATE).contains("LAST_LOGGED_APP_VERSION"));
    }

    @Test
    public void aVersionWithoutNameIsReportedWithAnEmptyVersion() throws Exception
    {
        // With versionName null the request still succeeds and sends v with an empty value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;
        assertTrue(VersionLogger.postLogRequest(false));
        assertTrue(server.records("logandroid").get(0).endsWith("&v=&isupdate=0"));
    }

    private static String enc(String value) throws Exception
    {
        // Encodes a value as the query string expects it, with UTF-8.
        return java.net.URLEncoder.encode(value, "UTF-8");
    }
}
