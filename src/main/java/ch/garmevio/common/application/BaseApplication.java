/*
 * Serves as the shared Application base. On creation it publishes itself through a static
 * instance, registers lifecycle callbacks, uploads pending known issues, stamps the first-run time
 * and sends one-time analytics events guarded by preference flags. The static helpers read that
 * instance, so they need onCreate to have run first. Subclasses supply store, version and ad
 * settings through abstract methods. They extend the report, known-issue and FAQ lists through
 * protected add hooks, which the public getters call on fresh collections, and
 * startProblemActivity uses those lists to pick the first support screen.
 */
package ch.garmevio.common.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.AppStore;
import ch.garmevio.common.device.BuildInfo;
import ch.garmevio.common.device.DeviceUtils;
import ch.garmevio.common.device.RootDetector;
import ch.garmevio.common.feedback.KnownIssueEntry;
import ch.garmevio.common.feedback.KnownIssueUploader;
import ch.garmevio.common.feedback.ProblemFaqListActivity;
import ch.garmevio.common.feedback.ProblemKnownListActivity;
import ch.garmevio.common.feedback.ProblemReportActivity;
import ch.garmevio.common.store.StoreLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate and read by the static helpers and the preference lookups; it is null until
     * then.
     */
    private static BaseApplication instance;

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the calls below, so anything they reach through getInstance or the
        // preference helpers, which read instance, sees this object.
        instance = this;

        registerActivityLifecycleCallbacks( new AppLifecycleCallbacks(this) );
        KnownIssueUploader.uploadPending();

        long now = System.currentTimeMillis();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( instance );
        // 0 marks a missing value. The time is written only on the first launch and never updated
        // later, which isThreeHoursSinceFirstRun relies on.
        if( prefs.getLong(KEY_FIRST_RUN_TIME, 0 ) == 0 ) {
            prefs.edit().putLong( KEY_FIRST_RUN_TIME, now ).apply();
        }

        if( !isPackageNameReported() ) {
            // The flag is saved only after trackEvent returns, so a launch where reporting throws
            // tries again on the next start.
            reportPackageName();
        }

        {
            // Reported once per install: the flag is saved after the event is sent, so later
            // launches skip the event even if the app moves between storage locations.
            if( !prefs.getBoolean(PREF_KEY_APP_INSTALL_LOCATION_REPORTED, false) ) {
                String installLocation = DeviceUtils.isAppOnSdCard() ? "SD_Card" : "Internal_Memory";
                AnalyticsTracker.trackEvent( "App_Instal_Location", installLocation );
                prefs.edit().putBoolean(PREF_KEY_APP_INSTALL_LOCATION_REPORTED, true).apply();
            }
        }
    }

    private static final String KEY_FIRST_RUN_TIME = "KEY_FIRST_RUN_TIME";

    private boolean isPackageNameReported() {
        return( PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(KEY_PACKAGE_NAME_WAS_REPORTED, false) );
    }

    private static final String KEY_PACKAGE_NAME_WAS_REPORTED = "KEY_PACKAGE_NAME_WAS_REPORTED";
    public void reportPackageName() {
        try {
            AnalyticsTracker.trackEvent( "PackageName", getPackageName() );
            // If trackEvent throws, this line is skipped and the exception is swallowed, leaving
            // the flag false so that onCreate retries on the next start.
            PreferenceManager.getDefaultSharedPreferences(instance).edit().putBoolean(KEY_PACKAGE_NAME_WAS_REPORTED, true ).apply();
        } catch( Exception e ) {
            // ignore
        }
    }

    private static final String PREF_KEY_APP_INSTALL_LOCATION_REPORTED = "PREF_KEY_APP_INSTALL_LOCATION_REPORTED";


    /**
     * Whether more than three hours have passed since the first run.
     */
    public static boolean isThreeHoursSinceFirstRun() {
        final long now = System.currentTimeMillis();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( instance );
        final long firstStart = prefs.getLong(KEY_FIRST_RUN_TIME, 0 );
        // Three hours is 10,800,000 ms, which fits in an int. If no first-run time is stored, the
        // default 0 makes the difference the whole current epoch time, so the result is true.
        final boolean res = (now - firstStart) > 1000 * 60 * 60 * 3;
        return res;
    }

    public static BaseApplication getInstance() {
        return( instance );
    }

    abstract public int getVersionCode();

    abstract public String getShareImageUrl();
    abstract public AppStore getStore();
    abstract public boolean shouldShowAds();
    abstract public boolean hasProFeatures();
    abstract public String getAppId();

    /**
     * Builds a new list on each call: the remove-ads entry first, then whatever getPromoItems
     * returns, then the support-us entry. With no promo items it holds just the two strings.
     */
    public List getBuyOptions() {
        List list = new ArrayList<>();
        list.add( getString(StringIds.buy_pro_remove_ads) );
        list.addAll( getPromoItems() );
        list.add( getString(StringIds.buy_pro_support_us) );
        return( list );
    }
    abstract public List getPromoItems();
    abstract public Class getSettingsActivityClass();

    /**
     * Whether the app has a screen of its own that offers the pro version. None by default, and
     * the store page is shown instead.
     */
    public boolean hasGetProActivity() {
        // True only when a subclass overrides getGetProActivityClass to return a non-null class.
        return( getGetProActivityClass() != null );
    }

    public Class getGetProActivityClass() {
        return( null );
    }

    @Deprecated
    public Class getMainActivityClass() {
        return( null );
    }

    public void startProblemActivity( Context context ) {
        // Both lists are rebuilt through the add hooks on every call.
        boolean hasKnownIssues = getKnownIssues().size() > 0;
        boolean hasFaqs = getProblemFaqs().size() > 0;

        // Known issues take priority over FAQs, and the report screen opens only when both lists
        // are empty. For example, with no known issues but one FAQ, ProblemFaqListActivity starts.
        final Intent intent = new Intent( context,
                hasKnownIssues ? ProblemKnownListActivity.class :
                        hasFaqs ? ProblemFaqListActivity.class :
                                ProblemReportActivity.class );
        context.startActivity( intent );
    }

    public String getAppName() {
        if( isFreeVersion() ) {
            return( getFreeAppName() );
        } else {
            return( getProAppName() );
        }
    }

    public String getFreeAppName() {
        // getIdentifier returns 0 when no string of that name exists, which yields an empty name
        // rather than a lookup failure.
        int strId = getResources().getIdentifier( "app_name_free", "string", getPackageName());
        return( strId > 0 ? getString(strId) : "" );
    }

    public String getProAppName() {
        // Same lookup as getFreeAppName, using the app_name_pro key.
        int strId = getResources().getIdentifier( "app_name_pro", "string", getPackageName());
        return( strId > 0 ? getString(strId) : "" );
    }


    public static boolean isFreeVersion() {
        String pkg = getInstance().getPackageName();
        // Decided only by the package name's suffix. A package ending in neither .free nor .pro
        // makes both this and isProVersion false, and getAppName then returns the pro name.
        return( pkg != null && pkg.endsWith(".free") );
    }

    public static boolean isProVersion() {
        String pkg = getInstance().getPackageName();
        return( pkg != null && pkg.endsWith(".pro") );
    }

    private String getBuildTimeString() {
        GregorianCalendar buildTime = new GregorianCalendar();
        buildTime.setTimeInMillis( Build.TIME );
        return( AndroidUtils.formatDate( buildTime, "-" ) );
    }

    protected void addReportInfo( LinkedHashMap map ) {
        map.put( "AppID", getPackageName() );
        map.put( "AppLink", StoreLauncher.getCurrentStoreUrl() );
        map.put( "AppVersion", AndroidUtils.getAppVersionName() );
        // Unlike isProVersion, this reports any package that is not free as pro.
        if(isFreeVersion() )
            map.put( "Version", "free" );
        else
            map.put( "Version", "pro" );
        final Map deviceInfo = AndroidUtils.getDeviceInfo();
        // A key missing from deviceInfo is concatenated as the text null rather than causing a
        // failure.
        map.put( "Display", deviceInfo.get("sizeQualifier") + ", "
                + deviceInfo.get("densityQualifier") + ", "
                + deviceInfo.get("diagonal") + ", "
                + deviceInfo.get("pixelSize") + ", "
                + "dpi-x: " + deviceInfo.get("xdpi") + ", "
                + "dpi-y: " + deviceInfo.get("ydpi") );
        map.put( "Store", getStore().getStoreName() );
        map.put( "Locale", Locale.getDefault().toString() );
        map.put( "Device", BuildInfo.getManufacturer() + " - " + BuildInfo.getModel() );
        map.put( "API Level", ""+BuildInfo.getSdkVersion() );
        map.put( "Android", Build.VERSION.RELEASE );
        map.put( "Rooted", RootDetector.isRooted() ? "YES" : "NO" );
        map.put( "Board", Build.BOARD );
        map.put( "Build.Device", Build.DEVICE );
        map.put( "Hardware", Build.HARDWARE  );
        map.put( "Product", Build.PRODUCT );
        map.put( "Brand", Build.BRAND );
        // The value comes from Build.TIME, not from the current clock.
        map.put( "Time", getBuildTimeString() );
        map.put( "Time zone", getTimeZoneInfo() );
        map.put( "OnExternalStorage", DeviceUtils.isAppOnSdCard() ? "YES": "NO" );
    }

    abstract public String [] getSupportEmails();

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Used to customize ProblemReport Activity, Known Issues Activity etc.
    //
    ////////////////////////////////////////////////////////////////////////////////

    protected void addKnownIssues( List list ) {
        // The shared widget entry is added only while the app is on the SD card. The third
        // argument is the question's resource name as a string.
        if( DeviceUtils.isAppOnSdCard() ) {
            list.add( new KnownIssueEntry(getString(StringIds.common_known_issue_widget_question),
                    getString(StringIds.common_known_issue_widget_answer),
                    "common_known_issue_widget_question" ) );

        }
    }

    protected void addProblemFaqs( List list ) {
    }

    /**
     *  the device and app information collected for a problem report
     */
    public LinkedHashMap getReportInfo() {
        // A LinkedHashMap keeps keys in insertion order, so the report lists fields in the order
        // addReportInfo puts them.
        LinkedHashMap map = new LinkedHashMap<>();
        addReportInfo( map );
        return( map );
    }

    /**
     *  return the list of the known issues to be shown in the Known Issues Activity
     */
    public List getKnownIssues() {
        List list = new ArrayList<>();
        addKnownIssues( list );
        return( list );
    }

    /**
     *  return the list of the faqs to be shown in the Problem Activity
     */
    public List getProblemFaqs() {
        List list = new ArrayList<>();
        addProblemFaqs( list );
        return( list );
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeZoneInfo() {
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder sb = new StringBuilder();
        sb.append( timeZone.getID() ).append( "; ");
        sb.append( timeZone.getDisplayName( Locale.ENGLISH ) ).append(" ");
        // (Z) formats the current offset, for example (+0100), which can differ from the raw
        // offset while daylight saving is active.
        sb.append( new SimpleDateFormat("(Z)").format(new Date()) ).append("; ");
        // getDSTSavings is in milliseconds and is divided into hours as a double: a one-hour
        // saving prints DST=1.0, and no saving prints DST=0.0.
        sb.append( "DST=" ).append( timeZone.getDSTSavings() / (60*60*1000.0) );
        return( sb.toString() );
    }
}
