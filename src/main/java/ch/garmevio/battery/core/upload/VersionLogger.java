/*
 * Reports the installed app version to a log server once per version. logVersion compares the
 * current version name with the last one stored under LAST_LOGGED_APP_VERSION, and when they
 * differ starts a VersionLogTask, which calls postLogRequest and stores the new version only on
 * success.
 */
package ch.garmevio.battery.core.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.analytics.SignatureChecker;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

public class VersionLogger {
    public static void logVersion(Context context) {
        // Exclude unofficial versions
        if (SignatureChecker.isUnofficial()) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("LogAndroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        String currentVersion = AndroidUtils.getAppVersionName();
        // A missing version name compares as empty, so it is logged once like any other value.
        if (currentVersion == null) {
            currentVersion = "";
        }

        String lastLoggedVersion = prefs.getString("LAST_LOGGED_APP_VERSION", null);
        if (currentVersion.equals(lastLoggedVersion)) {
            // Nothing to do - this version has already been logged
            return;
        }

        // Notify server that installed app's version has changed
        ed.commit();
        VersionLogTask logTask = new VersionLogTask();
        logTask.context = context;
        // No stored version means a first install, sent as isupdate=0; a stored "1.2" with current
        // "1.3" sends isupdate=1.
        logTask.isUpdate = lastLoggedVersion != null;
        logTask.execute(new Void[0]);
    }

    static boolean postLogRequest(boolean isUpdate) {
        // Used only if encoding below throws; otherwise the try block rebuilds the URL with the b
        // parameter.
        String logAndroidUrl = AndroidUtils.serverUrl("http://log.example/logandroid?");
        try {
            logAndroidUrl = AndroidUtils.serverUrl("http://log.example/logandroid?b=") + URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8"); // brand
            logAndroidUrl += "&d=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8"); // device
            logAndroidUrl += "&bo=" + URLEncoder.encode(android.os.Build.BOARD, "UTF-8"); // board
            logAndroidUrl += "&a=" + android.os.Build.VERSION.SDK_INT; // api
            logAndroidUrl += "&v=" + URLEncoder.encode(Objects.toString(AndroidUtils.getAppVersionName(), ""), "UTF-8"); // v, empty when null as in logVersion
            logAndroidUrl += "&isupdate=" + (isUpdate ? "1" : "0");
        } catch (UnsupportedEncodingException e) {
            // Do nothing... We'll pass the URL as is
        }

        boolean statusOk = false;
        try {
            // Only the response code is checked
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(logAndroidUrl).openConnection();
            try {
                // Only exactly 200 counts; other 2xx codes such as 204 count as not logged, unlike
                // the checks in ServerApi.
                statusOk = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            // Any failure counts as not logged
            statusOk = false;
        }
        return statusOk;
    }
}
