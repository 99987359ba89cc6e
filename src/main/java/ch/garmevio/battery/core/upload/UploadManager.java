/*
 * Decides when to refresh community statistics, starts background uploads of unuploaded tests, and
 * sends single tests through ServerApi. Its one shared instance holds the application context that
 * FetchStatsTask and UploadTestsTask read through their owner field.
 */
package ch.garmevio.battery.core.upload;

import android.content.Context;
import android.os.Build;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.analytics.SignatureChecker;

import java.util.List;

public class UploadManager {
    private static UploadManager instance;

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        // Set on every call, so the tasks use the latest caller's application context.
        instance.appContext = context.getApplicationContext();
        return instance;
    }

    Context appContext;

    public void fetchStatsIfDue() {
        if (SignatureChecker.isUnofficial()) {
            // Always refresh from server in unofficial apps
            new FetchStatsTask(this).execute(new Void[0]);
        } else {
            // The last response time is only set when a fetch succeeds, so failed fetches are
            // retried on the next call.
            long timeSinceLastRefresh = System.currentTimeMillis() - Settings.getLastServerResponse(appContext);

            // Thresholds in ms: 3 days is 259,200,000 and 10 days is 864,000,000, both within int
            // range, so the int products do not overflow.
            if (Settings.getCommunityData(appContext).isSharing()) {
                // Refresh periodically (every 3 days) if sharing data
                if (timeSinceLastRefresh > 3 * 24 * 3600 * 1000) {
                    new FetchStatsTask(this).execute(new Void[0]);
                }

            } else {
                // Refresh from server occasionally (every 10 days) if not sharing data
                if (timeSinceLastRefresh > 10 * 24 * 3600 * 1000) {
                    new FetchStatsTask(this).execute(new Void[0]);
                }
            }
        }
    }

    public void uploadUnuploaded() {
        // Pending rows are read on the calling thread; the task uploads them in the background.
        TestRepository repository = TestRepository.getInstance(appContext);
        List tests = repository.loadByUploaded(false);
        UploadTestsTask task = new UploadTestsTask(this);
        task.tests = tests;
        task.execute(new Void[0]);
    }

    public static boolean uploadTest(Context appContext, BatteryTest test) {
        // Makes a blocking network call, so it runs from UploadTestsTask's background work.
        return ServerApi.saveTest(Build.MODEL, Build.MANUFACTURER, Build.BOARD, android.os.Build.VERSION.SDK_INT,
                AndroidUtils.getAppVersionName(), Settings.getOrCreateUuid(appContext), test.type, test.duration,
                test.change, test.fake);
    }
}
