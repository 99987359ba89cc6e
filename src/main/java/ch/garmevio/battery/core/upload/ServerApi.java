/*
 * Talks to the statistics server over HTTP GET: loadStats fetches community statistics for this
 * device and saveTest reports one test result. Each method appends URL-encoded device and app
 * details to a base URL, opens a connection, requires a 2xx status, reads the body as JSON and
 * maps its status fields to the result; once opened, the connection is disconnected in the finally
 * block. Every failure, from a bad status or unreadable body to malformed JSON or any thrown
 * exception, ends in null or false rather than an exception, so callers see only a result or a
 * failed one.
 */
package ch.garmevio.battery.core.upload;

import ch.garmevio.common.device.AndroidUtils;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

    private static String baseUrl() {
        // serverUrl receives the default base; loadStats and saveTest append their paths to
        // whatever it returns.
        return AndroidUtils.serverUrl("http://stats.example");
    }

    public static CommunityData loadStats(String deviceName, String deviceBrand, String deviceBoard, int deviceApiLevel,
            String appVersion, String uuid, int fake) {
        // The p parameter comes first, so every later parameter starts with &.
        String loadUrl = baseUrl() + "/load?p=android";

        try {
            loadUrl += "&d=" + URLEncoder.encode(deviceName, "UTF-8");
            loadUrl += "&b=" + URLEncoder.encode(deviceBrand, "UTF-8");
            loadUrl += "&bo=" + URLEncoder.encode(deviceBoard, "UTF-8");
            loadUrl += "&a=" + deviceApiLevel;
            loadUrl += "&v=" + URLEncoder.encode(appVersion, "UTF-8");
            loadUrl += "&fake=" + fake;

        } catch (UnsupportedEncodingException e) {
            // Something is wrong here, but ignore this error
        }

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(loadUrl).openConnection();
            try {
                // Integer division groups codes by hundreds: 200 and 204 give 2 and pass, while
                // 301 gives 3 and 500 gives 5, both returning null.
                if (urlConnection.getResponseCode() / 100 != 2) {
                    return null;
                }

                BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
                if (input == null) {
                    return null;
                }

                String jsonStr = AndroidUtils.readStream(input);
                if (jsonStr == null) {
                    return null;
                }

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // A top-level OK builds a CommunityData whose four categories are filled
                    // independently; getString and getLong throw JSONException when a key is
                    // absent, which discards the whole result.
                    if ("OK".equals(json.getString("status"))) {
                        CommunityData statistics = new CommunityData();
                        if ("OK".equals(json.getString("statusMusic"))) {
                            statistics.music = json.getLong("music");
                            statistics.musicUsers = json.getInt("usersMusic");
                        }
                        if ("OK".equals(json.getString("statusVideo"))) {
                            statistics.video = json.getLong("video");
                            statistics.videoUsers = json.getInt("usersVideo");
                        }
                        if ("OK".equals(json.getString("statusInternetWifi"))) {
                            statistics.internetWifi = json.getLong("internet_wifi");
                            statistics.internetWifiUsers = json.getInt("usersInternetWifi");
                        }
                        if ("OK".equals(json.getString("statusInternetMobile"))) {
                            statistics.internetMobile = json.getLong("internet_mobile");
                            statistics.internetMobileUsers = json.getInt("usersInternetMobile");
                        }
                        // These checks run after the OK checks; a category marked NODATA gets zero
                        // values and zero users, while any other status leaves that category as
                        // the new object left it.
                        if ("NODATA".equals(json.getString("statusMusic"))) {
                            statistics.music = 0L;
                            statistics.musicUsers = 0;
                        }
                        if ("NODATA".equals(json.getString("statusVideo"))) {
                            statistics.video = 0L;
                            statistics.videoUsers = 0;
                        }
                        if ("NODATA".equals(json.getString("statusInternetWifi"))) {
                            statistics.internetWifi = 0L;
                            statistics.internetWifiUsers = 0;
                        }
                        if ("NODATA".equals(json.getString("statusInternetMobile"))) {
                            statistics.internetMobile = 0L;
                            statistics.internetMobileUsers = 0;
                        }
                        return statistics;

                    } else if ("NODATA".equals(json.getString("status"))) {
                        // NODATA overall returns an empty CommunityData, which differs from null:
                        // FetchStatsTask stores it and records the response time, while null
                        // leaves saved data untouched.
                        return new CommunityData();

                    } else {
                        // Any other top-level status is treated like a failed request.
                        return null;
                    }

                } catch (JSONException e) {
                    return null;
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (Exception e) {
            // Catches I/O errors from connecting or reading, and runtime errors, so none reach the
            // caller.
            return null;
        }
    }

    public static boolean saveTest(String deviceName, String deviceBrand, String deviceBoard, int deviceApiLevel,
            String appVersion, String uuid, int testType, long duration, float consumption, int fake) {
        // Adds uid, test, duration and consumption to the device and app parameters that loadStats
        // sends.
        String saveUrl = baseUrl() + "/save?p=android";

        try {
            saveUrl += "&d=" + URLEncoder.encode(deviceName, "UTF-8");
            saveUrl += "&b=" + URLEncoder.encode(deviceBrand, "UTF-8");
            saveUrl += "&bo=" + URLEncoder.encode(deviceBoard, "UTF-8");
            saveUrl += "&a=" + deviceApiLevel;
            saveUrl += "&v=" + URLEncoder.encode(appVersion, "UTF-8");
            saveUrl += "&uid=" + URLEncoder.encode(uuid, "UTF-8");
            // Types 1 to 4 map to the server's test names; any other type adds no test parameter.
            switch (testType) {
                case 1:
                    saveUrl += "&test=" + URLEncoder.encode("music", "UTF-8");
                    break;
                case 2:
                    saveUrl += "&test=" + URLEncoder.encode("video", "UTF-8");
                    break;
                case 3:
                    saveUrl += "&test=" + URLEncoder.encode("internet_wifi", "UTF-8");
                    break;
                case 4:
                    saveUrl += "&test=" + URLEncoder.encode("internet_mobile", "UTF-8");
                    break;
            }
            saveUrl += "&duration=" + duration;
            // Locale.US forces a dot decimal separator, with three decimals: 0.0537f is sent as
            // 0.054.
            saveUrl += "&consumption=" + String.format(Locale.US, "%.3f", consumption);
            saveUrl += "&fake=" + fake;

        } catch (UnsupportedEncodingException e) {
            // Something is wrong here, but ignore this error
        }

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(saveUrl).openConnection();
            try {
                if (urlConnection.getResponseCode() / 100 != 2) {
                    return false;
                }

                BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
                if (input == null) {
                    return false;
                }

                String jsonStr = AndroidUtils.readStream(input);
                if (jsonStr == null) {
                    return false;
                }

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // Success needs both a 2xx status and status OK in the body; anything else is
                    // false.
                    if ("OK".equals(json.getString("status"))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (JSONException e) {
                    return false;
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (Exception e) {
            return false;
        }
    }
}
