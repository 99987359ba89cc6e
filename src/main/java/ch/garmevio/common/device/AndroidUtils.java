/*
 * Stateless helpers in sections: unit conversion and screen queries from the app's DisplayMetrics
 * and Configuration, clamping, duration and date formatting with string resources, connectivity
 * and radio state from system services, typed SharedPreferences access, stream and URL reading,
 * touch hit-testing, and toasts and dialogs. Most helpers ask the system again on every call and
 * cache nothing, and the one piece of shared state is the Random. Helpers that go through app()
 * need BaseApplication to exist first.
 */
package ch.garmevio.common.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.AppLifecycleCallbacks;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.dialogs.AlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers for units, formatting, device state, preferences, streams and messages. Those
 * without a Context argument work on the running application, BaseApplication.getInstance().
 */
public class AndroidUtils {

    /**
     * One generator shared by the whole app; java.util.Random's methods may be called from several
     * threads.
     */
    public static final Random random = new Random();

    /**
     * The application context, so no helper keeps an activity alive.
     */
    private static Context app() {
        return BaseApplication.getInstance();
    }

    /**
     * Read on each call instead of being cached.
     */
    private static DisplayMetrics metrics() {
        return app().getResources().getDisplayMetrics();
    }

    // ---- units and screen

    public static float dpToPx(float dp) {
        // E.g. 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static float pxToDp(float px) {
        // The inverse of dpToPx: 32 px at density 2.0 gives 16 dp.
        return px / metrics().density;
    }

    public static float spToPx(float sp) {
        // Uses scaledDensity, so the user's font size setting enlarges the result.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    public static double getScreenDiagonalInches() {
        DisplayMetrics m = metrics();
        // Physical size from pixels divided by dots per inch in each direction; e.g. 720 px at an
        // xdpi of 320 is 2.25 in.
        double width = m.widthPixels / m.xdpi;
        double height = m.heightPixels / m.ydpi;
        // Pythagoras: a screen of 2.25 by 4 inches gives about 4.59 inches.
        return Math.sqrt(width * width + height * height);
    }

    /**
     * The top of the area the window may draw in, which is below the status bar.
     */
    public static int getStatusBarHeight(Window window) {
        Rect frame = new Rect();
        // The visible frame leaves out the status bar, so its top edge equals the bar's height
        // when the window begins at the top of the screen.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private static int screenSize() {
        // The mask keeps only the size bits of screenLayout, one of the SCREENLAYOUT_SIZE_ values
        // 0 to 4.
        return app().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isSmallScreen() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isNormalScreen() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public static boolean isLargeScreen() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isLargeOrBigger() {
        return isLargeScreen() || isXLargeScreen();
    }

    public static boolean isPortrait() {
        return app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Keys sizeQualifier, densityQualifier, diagonal, pixelSize, xdpi and ydpi, e.g. "normal",
     * "xhdpi", "4.7\"", "720x1280", 320.0 and 320.0.
     */
    public static Map getDeviceInfo() {
        DisplayMetrics m = metrics();
        // Indexed by that masked size value, from 0 for undefined up to 4 for xlarge.
        String[] sizes = {"undefined", "small", "normal", "large", "xlarge"};
        int size = screenSize();
        // Picks the first bucket whose upper bound is not below densityDpi; e.g. 280 dpi is above
        // high (240) and at most xhigh (320), so it gives xhdpi.
        String density = m.densityDpi <= DisplayMetrics.DENSITY_LOW ? "ldpi" : m.densityDpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi"
                : m.densityDpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi" : m.densityDpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi"
                : m.densityDpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi";
        Map info = new HashMap();
        // Guards against a size value beyond the end of the table.
        info.put("sizeQualifier", size < sizes.length ? sizes[size] : "undefined");
        info.put("densityQualifier", density);
        // Locale.US keeps a decimal point, so the text is the same in every locale.
        info.put("diagonal", String.format(Locale.US, "%.1f\"", getScreenDiagonalInches()));
        info.put("pixelSize", m.widthPixels + "x" + m.heightPixels);
        info.put("xdpi", m.xdpi);
        info.put("ydpi", m.ydpi);
        return info;
    }

    // ---- numbers

    public static double clamp(double value, double min, double max) {
        // max is applied last, so when min exceeds max the result is min; e.g. clamp(5, 10, 3)
        // gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static boolean floatsAlmostEqual(float a, float b) {
        // An absolute tolerance of 0.001, so e.g. 1.0005f and 1.0f count as equal.
        return Math.abs(a - b) < 0.001f;
    }

    // ---- text and time

    public static boolean isEmpty(EditText field) {
        return TextUtils.isEmpty(field.getText());
    }

    /**
     * The string with "#1", "#2"… replaced by the arguments in order.
     */
    public static String formatResource(int resId, Object... args) {
        String text = app().getString(resId);
        for (int i = 0; i < args.length; i++) {
            // Each placeholder is replaced everywhere it appears, and placeholders without a
            // matching argument are left as they are.
            text = text.replace("#" + (i + 1), String.valueOf(args[i]));
        }
        return text;
    }

    public static String joinWithSeparator(String[] parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    /**
     * Joins the parts in reading order: as given, or reversed for a right-to-left language.
     */
    public static String joinForLocale(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // For {"a", "b", "c"} the result is "abc" in a left-to-right locale and "cba" in a
            // right-to-left one.
            builder.append(parts[isLtrLanguage() ? i : parts.length - 1 - i]);
        }
        return builder.toString();
    }

    public static boolean isLtrLanguage() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    public static boolean uses24HourFormat() {
        return DateFormat.is24HourFormat(app());
    }

    /**
     * Day, month and year joined with the separator, e.g. "24.12.2015" for ".".
     */
    public static String formatDate(Calendar date, String separator) {
        // Calendar.MONTH counts from 0, hence the +1; Locale.US gives ASCII digits.
        return String.format(Locale.US, "%02d%s%02d%s%04d", date.get(Calendar.DAY_OF_MONTH), separator,
                date.get(Calendar.MONTH) + 1, separator, date.get(Calendar.YEAR));
    }

    public static long startOfDay(long millis) {
        // Uses the default time zone, so the result is local midnight of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * E.g. "3h 05m".
     */
    public static String formatDurationHm(long millis) {
        // Integer division drops seconds; e.g. 11,109,000 ms is 185 minutes, which gives 3 and 05.
        // The unit letters come from string resources.
        long minutes = millis / 60000;
        return String.format(Locale.US, "%d%s %02d%s", minutes / 60, app().getString(StringIds.hour_extra_short),
                minutes % 60, app().getString(StringIds.min_extra_short));
    }

    /**
     * E.g. "3h 05m 09s".
     */
    public static String formatDurationHms(long millis) {
        long seconds = millis / 1000;
        // Seconds left over after whole minutes: 11,109,000 ms is 11,109 s, so 09.
        return formatDurationHm(millis) + String.format(Locale.US, " %02d%s", seconds % 60,
                app().getString(StringIds.second_extra_short));
    }

    /**
     * E.g. "3 hours 5 min".
     */
    public static String formatDurationHoursMinutes(long millis) {
        long minutes = millis / 60000;
        // No zero padding here, so 185 minutes reads as 3 and 5.
        return (minutes / 60) + " " + app().getString(StringIds.hours) + " " + (minutes % 60) + " "
                + app().getString(StringIds.min);
    }

    /**
     * E.g. "3:05".
     */
    public static String formatDurationShort(long millis) {
        long minutes = millis / 60000;
        // Hours do not wrap at 24, so 1,500 minutes gives "25:00".
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * E.g. "2d 3h 05m", or "3h 05m" under a day.
     */
    public static String formatDurationWithDays(long millis) {
        // E.g. 183,900,000 ms is 2 days (172,800,000 ms) plus 11,100,000 ms, and the rest formats
        // as 3h 05m.
        long days = millis / (24 * 3600000L);
        String rest = formatDurationHm(millis - days * 24 * 3600000L);
        return days > 0 ? days + app().getString(StringIds.day_extra_short) + " " + rest : rest;
    }

    public static String formatTimeLeft(String time) {
        return formatResource(StringIds.time_left, time);
    }

    public static String formatTimeLeft(long millis) {
        // Fills #1 of the time_left string with the long hours-and-minutes form.
        return formatTimeLeft(formatDurationHoursMinutes(millis));
    }

    // ---- device state

    private static NetworkInfo networkInfo(int type) {
        return ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(type);
    }

    public static boolean hasTelephony() {
        return app().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isNetworkAvailable() {
        // The active network of any type; one that exists but is still connecting counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = networkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = networkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isRoaming() {
        NetworkInfo info = networkInfo(ConnectivityManager.TYPE_MOBILE);
        // Roaming is read from the mobile network info even when that network is not connected.
        return info != null && info.isRoaming();
    }

    public static boolean isBluetoothEnabled() {
        // The adapter is null on devices without Bluetooth, which then report it as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isGpsEnabled(LocationManager locationManager) {
        // A null manager counts as disabled, so callers need not check it.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The generation of the mobile network: 2G, 3G, 4G, or UNKNOWN.
     */
    public static NetworkType getNetworkType() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the switch sees NETWORK_TYPE_UNKNOWN and takes the default
        // branch.
        switch (telephony == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephony.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            // Any type not listed above, including newer ones, gives UNKNOWN.
            default:
                return NetworkType.UNKNOWN;
        }
    }

    // ---- apps and intents

    public static String getAppVersionName() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name instead of passing the checked exception to callers.
            return "";
        }
    }

    /**
     * The label of an installed app, or null when the package is not installed.
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = app().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Takes an explicit context, unlike the helpers around it.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIntentResolvable(Intent intent) {
        // An empty list means no activity would handle the intent.
        return !app().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True while one of the app's activities is started.
     */
    public static boolean isAppInForeground(Context context) {
        // The context argument is not used; the answer comes from the shared count of started
        // activities.
        return AppLifecycleCallbacks.isAppInForeground();
    }

    // ---- preferences

    /**
     * The value stored under the key in the named preferences, or false, 0, 0L, 0f or "" when there
     * is none. The type is Boolean, Integer, Long, Float or String.
     */
    public static Object getPreference(String prefsName, String key, Class type) {
        SharedPreferences prefs = app().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Dispatches on the class's simple name, e.g. Integer.class gives "Integer";
        // ValueType.valueOf throws IllegalArgumentException for a name that is not one of its
        // constants.
        switch (ValueType.valueOf(type.getSimpleName())) {
            case Boolean:
                return prefs.getBoolean(key, false);
            case Integer:
                return prefs.getInt(key, 0);
            case Long:
                return prefs.getLong(key, 0L);
            case Float:
                return prefs.getFloat(key, 0f);
            default:
                return prefs.getString(key, "");
        }
    }

    public static void putPreference(String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = app().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The same dispatch on the value's own class, so a null value fails before anything is
        // written.
        switch (ValueType.valueOf(value.getClass().getSimpleName())) {
            case Boolean:
                editor.putBoolean(key, (Boolean) value);
                break;
            case Integer:
                editor.putInt(key, (Integer) value);
                break;
            case Long:
                editor.putLong(key, (Long) value);
                break;
            case Float:
                editor.putFloat(key, (Float) value);
                break;
            default:
                editor.putString(key, (String) value);
                break;
        }
        // commit is synchronous, so the value has been written when this returns.
        editor.commit();
    }

    // ---- streams and files

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 8 KB chunks and keeps the whole content in memory.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decoding happens only at the end, so a multi-byte character split across two reads
            // stays intact.
            return bytes.toString("UTF-8");
        } finally {
            // Closed even when a read throws.
            input.close();
        }
    }

    /**
     * The body of a GET request, or null when it fails.
     */
    public static String downloadString(String url) {
        try {
            // Any failure, from a malformed URL to an I/O error, gives null.
            return readStream(new URL(url).openStream());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A server URL of the code, or the same path and query on the base that the default preference
     * KEY_SERVER_URL holds (e.g. "http://127.0.0.1:8080", the stand-in server of stubs/server).
     * Empty or unset keeps the code's own URL.
     */
    public static String serverUrl(String url) {
        String base = PreferenceManager.getDefaultSharedPreferences(app()).getString("KEY_SERVER_URL", "");
        if (base.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        // A URL with no path maps to the bare base.
        return path < 0 ? base : base + url.substring(path);
    }

    /**
     * Opens a resource found by name and type, e.g. ("about_credits", "raw"); null when there is
     * none.
     */
    public static InputStream openRawResourceByName(String name, String type) {
        int id = app().getResources().getIdentifier(name, type, app().getPackageName());
        // getIdentifier returns 0 when there is no such resource.
        return id == 0 ? null : app().getResources().openRawResource(id);
    }

    /**
     * Null is accepted and ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // nothing left to do
        }
    }

    /**
     * The file path of a file: or media content: URI, or null when it has none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file URI carries the path itself, so no query is needed.
            return uri.getPath();
        }
        String path = null;
        // Asks the content provider for the DATA column; a null cursor or no row both give null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed before returning, whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    // ---- touch

    /**
     * Whether the gesture moves more sideways than up or down, judged from the event's history.
     */
    public static boolean isHorizontalSwipe(MotionEvent e) {
        // With no history there is no earlier point to compare, so a single event never counts as
        // a swipe.
        if (e.getHistorySize() == 0) {
            return false;
        }
        // Compares the move from the oldest batched sample to the current point; e.g. dx 30 and dy
        // 10 counts as horizontal.
        return Math.abs(e.getX() - e.getHistoricalX(0)) > Math.abs(e.getY() - e.getHistoricalY(0));
    }

    public static boolean isInsideView(MotionEvent e, View view) {
        // Uses the event's local coordinates, so the event must already be relative to the view;
        // the right and bottom edges are exclusive.
        return e.getX() >= 0 && e.getY() >= 0 && e.getX() < view.getWidth() && e.getY() < view.getHeight();
    }

    /**
     * The views in the group, at any depth, whose area on screen holds the touch point.
     */
    public static List<View> findViewsUnder(ViewGroup group, MotionEvent e) {
        List<View> found = new ArrayList<View>();
        int[] location = new int[2];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.getLocationOnScreen(location);
            // Screen coordinates on both sides, so the result does not depend on which view
            // received the event.
            Rect area = new Rect(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (area.contains((int) e.getRawX(), (int) e.getRawY())) {
                found.add(child);
                // Descends only into groups that contain the point, and each parent is listed
                // before its children.
                if (child instanceof ViewGroup) {
                    found.addAll(findViewsUnder((ViewGroup) child, e));
                }
            }
        }
        return found;
    }

    // ---- messages

    public static void showLongToast(String text) {
        // Uses the application context, so no activity is needed.
        Toast.makeText(app(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(int resId) {
        showLongToast(app().getString(resId));
    }

    public static void showToastAtPosition(Toast toast, String text, int gravity, int xOffset, int yOffset) {
        // Changes the caller's toast object, so its new text and position remain for any later
        // show.
        toast.setText(text);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showMessageDialog(Context context, String message) {
        // One OK button with no listener.
        new AlertDialogBuilder(context).setMessage(message).addButton(StringIds.ok, null).create().show();
    }
}
