/*
 * A settings screen for a battery app, plus static getters and setters over the app's default
 * SharedPreferences that other code reads and writes. The activity builds its screen from XML,
 * adds the charge-level rows, removes entries the device or edition cannot use, and keeps
 * summaries current: on resume, when preferences change, and when the static alert setters run.
 * Those setters refresh the screen through the static instance, which is set only between onResume
 * and onPause. An alert-volume seek bar is bound to the notification stream, and a content
 * observer on system settings keeps it in step.
 */
package ch.garmevio.battery.core.settings;

import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.battery_schemes_preference.BatterySchemePreferenceActivity;
import ch.garmevio.battery.core.calibrate_activities.CalibrationCenter;
import ch.garmevio.battery.core.charge_level_alerts.ChargeAlertNotifier;
import ch.garmevio.battery.core.charge_level_alerts.ChargeAlertPreference;
import ch.garmevio.battery.core.charge_level_alerts.ChargeLevelsHeaderPreference;
import ch.garmevio.battery.core.charge_level_alerts.ChargeLevelsPreference;
import ch.garmevio.battery.core.upload.CommunityData;
import ch.garmevio.battery.core.notifications.NotificationDefaults;
import ch.garmevio.battery.core.notifications.NotificationServiceManager;
import ch.garmevio.battery.core.util.TemperatureUnits;
import ch.garmevio.battery.core.wallpaper.BatteryWallpaperService;
import ch.garmevio.battery.core.widgets.BaseWidgetProvider;
import ch.garmevio.battery.core.widgets.WidgetUpdater;
import ch.garmevio.common.activity.PreferenceBaseActivity;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.components.SeekBarPreference;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.store.StoreLauncher;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own shared-preference listener and click handler, so every callback is dispatched by
 * preference key through string switches that must match the keys in the settings XML.
 */
public class Settings extends PreferenceBaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener
{
    /**
     * Holds the screen only while it is resumed, so static setters refresh summaries only when the
     * user can see them; while it is null, changes are only persisted.
     */
    private static Settings instance;
    /**
     * Reused across ringer-mode changes so that repeated volume moves update one toast's text
     * instead of queueing a new toast each time.
     */
    private Toast toast;
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this);
    /**
     * Records which end of the silence window the open time picker edits; showSilenceTimePicker
     * sets it before showing the dialog, so the shared listener can tell FROM and TO apart.
     */
    TimeRange pendingTimeField;
    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBarListener(this);
    /**
     * Created in setupVolumeControl and unregistered in onDestroy; it stays null until onCreate
     * reaches that call.
     */
    private SettingsObserver volumeObserver;

    /**
     * Order matters here: the XML must be inflated and the level rows added before any summary
     * refresh, because refreshSummary looks preferences up by key and most cases dereference the
     * result without a null check.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        defaultPrefs(getBaseContext()).registerOnSharedPreferenceChangeListener(this);
        addChargeLevelPreferences();
        refreshAlertSummaries();
        refreshOpenSummaries();

        findPreference("KEY_BATTERY_COLOR").setOnPreferenceClickListener(this);
        findPreference("KEY_LISTEN_SAMPLE").setOnPreferenceClickListener(this);
        findPreference("KEY_CALIBRATE").setOnPreferenceClickListener(this);
        findPreference("KEY_GET_PRO").setOnPreferenceClickListener(this);
        findPreference("KEY_SET_LIVE_WALLPAPER").setOnPreferenceClickListener(this);
        findPreference("KEY_ALERT_SILENCE_TIME_FROM").setOnPreferenceClickListener(this);
        findPreference("KEY_ALERT_SILENCE_TIME_TO").setOnPreferenceClickListener(this);
        findPreference("KEY_LISTEN_SOUND_SAMPLE").setOnPreferenceClickListener(this);
        findPreference("KEY_ALERT_DEFAULT_SOUND").setOnPreferenceClickListener(this);

        // The entry stays only on API 16 or later and only when some activity resolves the
        // live-wallpaper chooser intent; on older devices the flag stays true and the entry is
        // removed.
        boolean liveWallpapersFeatureIsMissing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            if (intent.resolveActivity(getPackageManager()) != null) {
                liveWallpapersFeatureIsMissing = false;
            }
        }
        // Below API 17 the wireless option is removed from every child group of the
        // open-automatically group, which matches isOpenWhenConnectingWireless returning false
        // there; a child that is not a PreferenceGroup throws on the cast and ends the loop
        // through the empty catch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Preference p = findPreference("KEY_OPEN_WHEN_CONNECTING_WIRELESS");
                PreferenceGroup g = (PreferenceGroup) findPreference("KEY_OPEN_AUTOMATICALLY");
                for (int i = 0; i < g.getPreferenceCount(); i++) {
                    PreferenceGroup g2 = (PreferenceGroup) g.getPreference(i);
                    g2.removePreference(p);
                }
            } catch (Exception ex) {
            }
        }

        if (liveWallpapersFeatureIsMissing) getPreferenceScreen().removePreference(findPreference("KEY_SET_LIVE_WALLPAPER"));

        // KEY_GET_PRO stays visible only when the app is not the pro version and does not show
        // ads; both other branches remove it.
        boolean getProIsMissing = true;
        if (BaseApplication.isProVersion()) getProIsMissing = true;
        else if (BaseApplication.getInstance().shouldShowAds()) getProIsMissing = true;
        else getProIsMissing = false;
        if (getProIsMissing) getPreferenceScreen().removePreference(findPreference("KEY_GET_PRO"));

        // Runs last, after the volume preference has been inflated from XML, because it casts and
        // configures that preference.
        setupVolumeControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishing the instance here, rather than in onCreate, limits static refreshes to the
        // foreground period between onResume and onPause.
        instance = this;
        // Re-reads state that can change while the screen is hidden, such as the current
        // wallpaper, calibration data source, or silence times edited elsewhere, since no listener
        // covers those cases.
        refreshSummary("KEY_CHARGE_ALERTS");
        refreshSummary("KEY_ALERT_SOUND_SETTINGS");
        refreshSummary("KEY_ALERT_ADDITIONAL_SETTINGS");
        refreshSummary("KEY_ALERT_NIGHT_SILENCE");
        refreshSummary("KEY_ALERT_SILENCE_TIME_FROM");
        refreshSummary("KEY_ALERT_SILENCE_TIME_TO");
        refreshSummary("KEY_SET_LIVE_WALLPAPER");
        refreshSummary("KEY_CALIBRATE");
        refreshSummary("KEY_OPEN_AUTOMATICALLY");
        refreshSummary("KEY_ALERT_SELECT_SOUND");
        refreshSummary("KEY_ALERT_SELECT_SOUND_RINGTONE");
        refreshSummary("KEY_ALERT_SELECT_SOUND_NOTIFICATION");
        refreshSummary("KEY_ALERT_SELECT_SOUND_ALARM");
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    protected void onDestroy() {
        // Both were registered in onCreate; left in place they call back into a closed screen.
        defaultPrefs(getBaseContext()).unregisterOnSharedPreferenceChangeListener(this);
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        super.onDestroy();
    }

    /**
     * Fills the alert-levels sub-screen with a header row, a levels row, then one
     * ChargeAlertPreference per level from 100 down to 5 in steps of 5, which is 20 rows in
     * descending order.
     */
    private void addChargeLevelPreferences() {
        PreferenceScreen levelContainer = (PreferenceScreen) findPreference("KEY_SELECT_ALERTS_LEVELS");
        levelContainer.addPreference(new ChargeLevelsHeaderPreference(this));
        levelContainer.addPreference(new ChargeLevelsPreference(this));
        for (int i = 100; i >= 5; i -= 5) {
            Preference pref = new ChargeAlertPreference(this, i);
            levelContainer.addPreference(pref);
        }
    }

    /**
     * Recomputes the summary (and, for sound entries, the icon) of one preference, then notifies
     * the adapters of the whole tree; an unknown key skips the switch but still triggers that
     * tree-wide notify.
     */
    private void refreshSummary(String key) {
        switch (key) {
            case "KEY_SELECT_ALERTS_LEVELS": {
                CharSequence chargeAlertsText = AlertSummaries.getChargeAlertsText(this, true, true);
                findPreference(key).setSummary(chargeAlertsText);
                break;
            }
            case "KEY_CHARGE_ALERTS": {
                final CharSequence chargeAlertsSummary = AlertSummaries.getChargeAlertsText(this, false, false);
                final CharSequence alertTypesSummary = AlertSummaries.getAlertTypesSummary(this);
                final CharSequence additionalSettingsSummary = AlertSummaries.getAdditionalSettingsSummary(this);

                // With no level alert enabled, only the charge-alerts text is shown; otherwise the
                // summary stacks levels, alert types, and the additional settings line, e.g.
                // "levels\ntypes\nadditional", and the third line is dropped when that summary is
                // null.
                if (hasLevelAlerts(this)) {
                    String additionalSettingsLine = additionalSettingsSummary == null
                            ? ""
                            : "\n" + additionalSettingsSummary;

                    CharSequence summary = TextUtils.concat(
                            chargeAlertsSummary,
                            "\n",
                            alertTypesSummary,
                            additionalSettingsLine);

                    findPreference(key).setSummary(summary);
                } else {
                    findPreference(key).setSummary(chargeAlertsSummary);
                }
                break;
            }
            case "KEY_ALERT_SOUND_SETTINGS": {
                CharSequence alertTypesSummary = AlertSummaries.getAlertTypesSummary(this);
                findPreference(key).setSummary(alertTypesSummary);
                break;
            }
            case "KEY_ALERT_ADDITIONAL_SETTINGS": {
                CharSequence additionalSettingsSummary = AlertSummaries.getAdditionalSettingsSummary(this);
                findPreference(key).setSummary(additionalSettingsSummary);
                break;
            }
            case "KEY_ALERT_NIGHT_SILENCE": {
                CharSequence silenceSummary = AlertSummaries.getNightSilenceSummary(this);
                findPreference(key).setSummary(silenceSummary);
                break;
            }
            case "KEY_ALERT_SILENCE_TIME_FROM": {
                long time = getSilenceTime(this, TimeRange.FROM);
                CharSequence summary = AlertSummaries.formatTime(time);
                findPreference(key).setSummary(summary);
                break;
            }
            case "KEY_ALERT_SILENCE_TIME_TO": {
                long time = getSilenceTime(this, TimeRange.TO);
                CharSequence summary = AlertSummaries.formatTime(time);
                findPreference(key).setSummary(summary);
                break;
            }
            case "KEY_SET_LIVE_WALLPAPER": {
                int summaryResId;
                boolean wallpaperIsSet = false;
                // getWallpaperInfo returns null when no live wallpaper is active, so the
                // dereference throws and the empty catch leaves wallpaperIsSet false, which shows
                // the disabled summary.
                try {
                    String wallpaperPackage = WallpaperManager.getInstance(this).getWallpaperInfo().getPackageName();
                    wallpaperIsSet = getPackageName().equals(wallpaperPackage);
                } catch (Exception ex) {
                }

                if (wallpaperIsSet) summaryResId = R.string.wallpaper_summary_enabled;
                else summaryResId = R.string.wallpaper_summary_disabled;
                CharSequence summaryLabel = getString(summaryResId);
                // Unlike the other cases this lookup is null-checked, because onCreate may have
                // removed the wallpaper entry from the screen.
                Preference p = findPreference(key);
                if (p != null) p.setSummary(summaryLabel);
                break;
            }
            case "KEY_CALIBRATE": {
                CharSequence dataSourceSummary = AlertSummaries.getDataSourceSummary(this);
                findPreference(key).setSummary(dataSourceSummary);
                break;
            }
            case "KEY_OPEN_AUTOMATICALLY": {
                CharSequence summary = AlertSummaries.getCloseWhenPluggingHtml(this);
                findPreference(key).setSummary(summary);
                break;
            }
            case "KEY_CLOSE_WHEN_UNPLUGGING": {
                CharSequence closeWhenUnplugging = AlertSummaries.getCloseWhenUnpluggingLabel(this);
                findPreference(key).setSummary(closeWhenUnplugging);
                break;
            }
            case "KEY_ALERT_SELECT_SOUND": {
                CharSequence selectSoundSettings = AlertSummaries.getAlertSoundSummary(this);
                findPreference(key).setSummary(selectSoundSettings);
                break;
            }
            case "KEY_ALERT_DEFAULT_SOUND": {
                // Type 0 is the default sound; it is the value getAlertSoundType falls back to and
                // the case for which getAlertSoundPath returns null.
                CharSequence defaultSound = AlertSummaries.getSoundNameForType(this, 0);
                int defaultIcon = AlertSummaries.getRadioButtonIcon(this, 0);
                findPreference(key).setSummary(defaultSound);
                findPreference(key).setIcon(defaultIcon);
                break;
            }
            case "KEY_ALERT_SELECT_SOUND_RINGTONE": {
                CharSequence ringtone = AlertSummaries.getSoundNameForType(this, RingtoneManager.TYPE_RINGTONE);
                int ringtoneIcon = AlertSummaries.getRadioButtonIcon(this, RingtoneManager.TYPE_RINGTONE);
                findPreference(key).setSummary(ringtone);
                findPreference(key).setIcon(ringtoneIcon);
                break;
            }
            case "KEY_ALERT_SELECT_SOUND_NOTIFICATION": {
                CharSequence notification = AlertSummaries.getSoundNameForType(this, RingtoneManager.TYPE_NOTIFICATION);
                int notificationIcon = AlertSummaries.getRadioButtonIcon(this, RingtoneManager.TYPE_NOTIFICATION);
                findPreference(key).setSummary(notification);
                findPreference(key).setIcon(notificationIcon);
                break;
            }
            case "KEY_ALERT_SELECT_SOUND_ALARM": {
                CharSequence alarm = AlertSummaries.getSoundNameForType(this, RingtoneManager.TYPE_ALARM);
                int alarmIcon = AlertSummaries.getRadioButtonIcon(this, RingtoneManager.TYPE_ALARM);
                findPreference(key).setSummary(alarm);
                findPreference(key).setIcon(alarmIcon);
                break;
            }
        }
        refreshGroup(getPreferenceScreen());
    }

    /**
     * Walks the preference tree depth-first and calls notifyDataSetChanged on the root adapter of
     * each PreferenceScreen, so summaries shown inside an open nested screen redraw too, not just
     * the top-level list.
     */
    private void refreshGroup(PreferenceGroup group) {
        if (group instanceof PreferenceScreen) {
            ((BaseAdapter) ((PreferenceScreen) group).getRootAdapter()).notifyDataSetChanged();
        }
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceGroup) refreshGroup((PreferenceGroup) p);
        }
    }

    private static SharedPreferences defaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Maps changed keys to refresh groups; the charge-level keys are absent because
     * setChargeAlerts and setDischargeAlerts refresh directly through the static instance.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (!key.equals("KEY_NOTIFICATION_ICON_ON") && key.equals("KEY_NOTIFICATION_MORE_ON")) {
        }
        if ("KEY_ALERT_BY_SOUND".equals(key)
                || "KEY_ALERT_BY_VOICE".equals(key)
                || "KEY_ALERT_BY_VIBRATION".equals(key)) {
            refreshSoundAlertSummaries();
        } else if ("KEY_ALERT_NIGHT_SILENCE".equals(key)
                || "KEY_ALERT_SILENCE_TIME_FROM".equals(key)
                || "KEY_ALERT_SILENCE_TIME_TO".equals(key)
                || "KEY_ALERT_HEADPHONES_SILENCE".equals(key)) {
            refreshSilenceSummaries();
        } else if ("KEY_OPEN_WHEN_CONNECTING_AC".equals(key)
                || "KEY_OPEN_WHEN_CONNECTING_USB".equals(key)
                || "KEY_OPEN_WHEN_CONNECTING_WIRELESS".equals(key)
                || "KEY_CLOSE_WHEN_UNPLUGGING".equals(key)) {
            refreshOpenSummaries();
        } else if ("KEY_ALERT_SOUND_TYPE".equals(key)) {
            refreshSoundSelectionSummaries();
        }
    }

    /**
     * Run once from onCreate to fill every alert-related summary before the first resume.
     */
    private void refreshAlertSummaries() {
        refreshSummary("KEY_SELECT_ALERTS_LEVELS");
        refreshSummary("KEY_ALERT_SOUND_SETTINGS");
        refreshSummary("KEY_ALERT_ADDITIONAL_SETTINGS");
        refreshSummary("KEY_CHARGE_ALERTS");
        refreshSummary("KEY_ALERT_NIGHT_SILENCE");
        refreshSoundSelectionSummaries();
    }

    /**
     * Besides the two summaries, pushes the new alert levels to widgets via WidgetUpdater.
     */
    private void refreshChargeAlertSummaries() {
        refreshSummary("KEY_SELECT_ALERTS_LEVELS");
        refreshSummary("KEY_CHARGE_ALERTS");
        WidgetUpdater.updateChargeAlerts(this);
    }

    private void refreshSoundAlertSummaries() {
        refreshSummary("KEY_ALERT_SOUND_SETTINGS");
        refreshSummary("KEY_CHARGE_ALERTS");
    }

    private void refreshSoundSelectionSummaries() {
        refreshSummary("KEY_ALERT_SELECT_SOUND");
        refreshSummary("KEY_ALERT_DEFAULT_SOUND");
        refreshSummary("KEY_ALERT_SELECT_SOUND_RINGTONE");
        refreshSummary("KEY_ALERT_SELECT_SOUND_NOTIFICATION");
        refreshSummary("KEY_ALERT_SELECT_SOUND_ALARM");
    }

    /**
     * Silence settings also appear inside the additional-settings and charge-alerts summaries, so
     * those are refreshed along with the time rows.
     */
    private void refreshSilenceSummaries() {
        refreshSummary("KEY_ALERT_NIGHT_SILENCE");
        refreshSummary("KEY_ALERT_SILENCE_TIME_FROM");
        refreshSummary("KEY_ALERT_SILENCE_TIME_TO");
        refreshSummary("KEY_ALERT_ADDITIONAL_SETTINGS");
        refreshSummary("KEY_CHARGE_ALERTS");
    }

    private void refreshOpenSummaries() {
        refreshSummary("KEY_OPEN_AUTOMATICALLY");
        refreshSummary("KEY_CLOSE_WHEN_UNPLUGGING");
    }

    /**
     * Always returns true, marking each click as handled; keys not listed fall through without
     * action.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "KEY_BATTERY_COLOR":
                startActivity(new Intent(this, BatterySchemePreferenceActivity.class));
                break;
            case "KEY_LISTEN_SAMPLE":
                new ChargeAlertNotifier(this, 50).playAlert();
                break;
            case "KEY_CALIBRATE":
                startActivity(new Intent(this, CalibrationCenter.class));
                break;
            case "KEY_GET_PRO":
                StoreLauncher.open(this, StoreLauncher.getStoreUrl(3, 2));
                break;
            case "KEY_SET_LIVE_WALLPAPER": {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, BatteryWallpaperService.class));
                startActivity(intent);
                break;
            }
            case "KEY_ALERT_SILENCE_TIME_FROM":
                showSilenceTimePicker(TimeRange.FROM);
                break;
            case "KEY_ALERT_SILENCE_TIME_TO":
                showSilenceTimePicker(TimeRange.TO);
                break;
            // Storing type 0 fires onSharedPreferenceChanged for KEY_ALERT_SOUND_TYPE when the
            // value actually changes, which redraws the sound rows and their icons.
            case "KEY_ALERT_DEFAULT_SOUND":
                setAlertSoundType(this, 0);
                break;
            case "KEY_LISTEN_SOUND_SAMPLE":
                new ChargeAlertNotifier(this, 0).playSoundIfAudible();
                break;
        }
        return true;
    }

    /**
     * Silence times are stored as milliseconds since midnight; e.g. 27,000,000 gives hour
     * 27,000,000 / 3,600,000 = 7 and minute (27,000,000 % 3,600,000) / 60,000 = 30, so the picker
     * opens at 07:30.
     */
    private void showSilenceTimePicker(TimeRange field) {
        long time = getSilenceTime(this, field);
        int hour = (int) (time / 3600000l);
        int minute = (int) ((time % 3600000l) / 60000l);
        this.pendingTimeField = field;
        new TimePickerDialog(this, timeSetListener, hour, minute, AndroidUtils.uses24HourFormat()).show();
    }

    /**
     * When only the legacy combined flag exists, its value is copied into both new keys and the
     * legacy key is removed; apply updates the in-memory map at once, so the next call takes the
     * else branch without migrating again.
     */
    public static boolean isNotificationIconOn(Context c) {
        boolean iconOn;
        boolean containsLegacyPref = defaultPrefs(c).contains("KEY_NOTIFICATIONS_ON");
        boolean containsNewPrefs = defaultPrefs(c).contains("KEY_NOTIFICATION_ICON_ON")
                || defaultPrefs(c).contains("KEY_NOTIFICATION_MORE_ON");
        if (containsLegacyPref && !containsNewPrefs) {
            boolean legacyPref = defaultPrefs(c).getBoolean("KEY_NOTIFICATIONS_ON", false);
            migrateLegacyNotificationFlag(c, legacyPref);
            iconOn = legacyPref;
        } else {
            // Without any stored value, the default comes from NotificationDefaults.isSupported(),
            // not from a fixed constant.
            iconOn = defaultPrefs(c).getBoolean("KEY_NOTIFICATION_ICON_ON", NotificationDefaults.isSupported());
        }
        return iconOn;
    }

    /**
     * Mirrors isNotificationIconOn with the same migration; whichever of the two runs first
     * performs it, and both then read the new keys.
     */
    public static boolean isNotificationMoreOn(Context c) {
        boolean moreOn;
        boolean containsLegacyPref = defaultPrefs(c).contains("KEY_NOTIFICATIONS_ON");
        boolean containsNewPrefs = defaultPrefs(c).contains("KEY_NOTIFICATION_ICON_ON")
                || defaultPrefs(c).contains("KEY_NOTIFICATION_MORE_ON");
        if (containsLegacyPref && !containsNewPrefs) {
            boolean legacyPref = defaultPrefs(c).getBoolean("KEY_NOTIFICATIONS_ON", false);
            migrateLegacyNotificationFlag(c, legacyPref);
            moreOn = legacyPref;
        } else {
            moreOn = defaultPrefs(c).getBoolean("KEY_NOTIFICATION_MORE_ON", NotificationDefaults.isVisible());
        }
        return moreOn;
    }

    /**
     * Removal and both writes go into one editor, so a reader never sees the new keys alongside
     * the legacy one once the edit is applied.
     */
    private static void migrateLegacyNotificationFlag(Context c, boolean value) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.remove("KEY_NOTIFICATIONS_ON");
        e.putBoolean("KEY_NOTIFICATION_ICON_ON", value);
        e.putBoolean("KEY_NOTIFICATION_MORE_ON", value);
        e.apply();
    }

    public static void setNotificationIconOn(Context c, boolean on) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putBoolean("KEY_NOTIFICATION_ICON_ON", on);
        e.apply();
    }

    public static void setNotificationMoreOn(Context c, boolean on) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putBoolean("KEY_NOTIFICATION_MORE_ON", on);
        e.apply();
    }

    public static int getNotificationIconDesign(Context c) {
        return defaultPrefs(c).getInt("KEY_NOTIFICATION_ICON_DESIGN", NotificationDefaults.getDefaultDesign());
    }

    public static int getNotificationIconVariant(Context c) {
        return defaultPrefs(c).getInt("KEY_NOTIFICATION_ICON_VARIANT", NotificationDefaults.getDensityLevel());
    }

    /**
     * Uses commit, which writes synchronously before returning, unlike the apply calls used by the
     * boolean notification setters.
     */
    public static void setNotificationIconDesign(Context c, int design) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putInt("KEY_NOTIFICATION_ICON_DESIGN", design);
        e.commit();
    }

    public static void setNotificationIconVariant(Context c, int variant) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putInt("KEY_NOTIFICATION_ICON_VARIANT", variant);
        e.commit();
    }


    /**
     * Units live in indexed keys such as KEY_NOTIFICATION_UNIT_TYPE_1 and
     * KEY_NOTIFICATION_UNIT_CODE_1, built by replacing "#" with the slot number; the slot-1 type
     * key alone decides whether defaults are created.
     */
    public static List getNotificationUnits(Context c) {
        List units = null;
        String keyTemplate = "#";

        String key = "KEY_NOTIFICATION_UNIT_TYPE_" + keyTemplate;
        boolean firstRun = !defaultPrefs(c).contains(key.replace(keyTemplate, "" + 1));
        if (firstRun) {
            units = NotificationDefaults.createAdapters();
        } else {
            units = new ArrayList(4);
            // Reads five slots (0 to 4) and skips slots whose type is empty or whose code is not
            // positive; e.g. filled slots 0 and 2 with the rest empty yield a two-item list, and
            // the loop below caps the result at four entries.
            for (int i = 0; i < 5; i++) {
                String unitKey = "KEY_NOTIFICATION_UNIT_TYPE_" + keyTemplate;
                // type 4 marks an empty slot
                int type = defaultPrefs(c).getInt(unitKey.replace(keyTemplate, "" + i), InfoUnitFactory.TYPE_EMPTY);
                boolean unitTypeIsNotVoid = type != InfoUnitFactory.TYPE_EMPTY;
                if (unitTypeIsNotVoid) {
                    String codeKey = "KEY_NOTIFICATION_UNIT_CODE_" + keyTemplate;
                    int code = defaultPrefs(c).getInt(codeKey.replace(keyTemplate, "" + i), 0);
                    if (code > 0) {
                        InfoUnit u = InfoUnitFactory.create(c, type, code, null);
                        units.add(u);
                    }
                }
            }
            while (units.size() > 4) units.remove(4);
        }
        return units;
    }

    /**
     * Expects a non-null list; items past the fourth are ignored, missing slots among 0 to 3 are
     * written as empty type with code 0, so a later read finds exactly the units given.
     */
    public static void setNotificationUnits(Context c, List units) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        String keyTemplate = "#";
        for (int i = 0; i < 4; i++) {
            if (i < units.size()) {
                String typeKey = "KEY_NOTIFICATION_UNIT_TYPE_" + keyTemplate;
                e.putInt(typeKey.replace(keyTemplate, "" + i), ((InfoUnit) units.get(i)).getType());
                String codeKey = "KEY_NOTIFICATION_UNIT_CODE_" + keyTemplate;
                e.putInt(codeKey.replace(keyTemplate, "" + i), ((InfoUnit) units.get(i)).type);
            } else {
                String typeKey = "KEY_NOTIFICATION_UNIT_TYPE_" + keyTemplate;
                e.putInt(typeKey.replace(keyTemplate, "" + i), InfoUnitFactory.TYPE_EMPTY);
                String codeKey = "KEY_NOTIFICATION_UNIT_CODE_" + keyTemplate;
                e.putInt(codeKey.replace(keyTemplate, "" + i), 0);
            }
        }
        // Slot 4 is always cleared, because the reader scans five slots and would otherwise pick
        // up a leftover fifth unit.
        String typeKey = "KEY_NOTIFICATION_UNIT_TYPE_" + keyTemplate;
        e.putInt(typeKey.replace(keyTemplate, "" + 4), InfoUnitFactory.TYPE_EMPTY);
        String codeKey = "KEY_NOTIFICATION_UNIT_CODE_" + keyTemplate;
        e.putInt(codeKey.replace(keyTemplate, "" + 4), 0);
        e.apply();
    }


    /**
     * Creates a random UUID lazily on the first call and persists it, so later calls on the same
     * install return the same string until the app's preferences are cleared.
     */
    public static String getOrCreateUuid(Context c) {
        String uuid = defaultPrefs(c).getString("KEY_UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            saveUuid(c, uuid);
        }
        return uuid;
    }

    private static void saveUuid(Context c, String uuid) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putString("KEY_UUID", uuid);
        e.apply();
    }


    /**
     * Every field falls back to 0 when its key has never been written, so a fresh install returns
     * an all-zero CommunityData.
     */
    public static CommunityData getCommunityData(Context c) {
        CommunityData data = new CommunityData();
        data.music = defaultPrefs(c).getLong("KEY_COMMUNITY_DATA_MUSIC", 0);
        data.video = defaultPrefs(c).getLong("KEY_COMMUNITY_DATA_VIDEO", 0);
        data.internetWifi = defaultPrefs(c).getLong("KEY_COMMUNITY_DATA_INTERNET_WIFI", 0);
        data.internetMobile = defaultPrefs(c).getLong("KEY_COMMUNITY_DATA_INTERNET_MOBILE", 0);
        data.musicUsers = defaultPrefs(c).getInt("KEY_COMMUNITY_DATA_MUSIC_USERS", 0);
        data.videoUsers = defaultPrefs(c).getInt("KEY_COMMUNITY_DATA_VIDEO_USERS", 0);
        data.internetWifiUsers = defaultPrefs(c).getInt("KEY_COMMUNITY_DATA_INTERNET_WIFI_USERS", 0);
        data.internetMobileUsers = defaultPrefs(c).getInt("KEY_COMMUNITY_DATA_INTERNET_MOBILE_USERS", 0);
        return data;
    }

    /**
     * All eight fields go into one editor and are applied together, so a reader sees either the
     * old set or the new set as a whole.
     */
    public static void setCommunityData(Context c, CommunityData data) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putLong("KEY_COMMUNITY_DATA_MUSIC", data.music);
        e.putLong("KEY_COMMUNITY_DATA_VIDEO", data.video);
        e.putLong("KEY_COMMUNITY_DATA_INTERNET_WIFI", data.internetWifi);
        e.putLong("KEY_COMMUNITY_DATA_INTERNET_MOBILE", data.internetMobile);
        e.putInt("KEY_COMMUNITY_DATA_MUSIC_USERS", data.musicUsers);
        e.putInt("KEY_COMMUNITY_DATA_VIDEO_USERS", data.videoUsers);
        e.putInt("KEY_COMMUNITY_DATA_INTERNET_WIFI_USERS", data.internetWifiUsers);
        e.putInt("KEY_COMMUNITY_DATA_INTERNET_MOBILE_USERS", data.internetMobileUsers);
        e.apply();
    }

    public static long getLastServerResponse(Context c) {
        return defaultPrefs(c).getLong("KEY_COMMUNITY_LAST_SERVER_RESPONSE", 0);
    }

    public static void setLastServerResponse(Context c, long date) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putLong("KEY_COMMUNITY_LAST_SERVER_RESPONSE", date);
        e.commit();
    }

    /**
     * Returns enabled charge levels in ascending order (5, 10, ... 100), while
     * getDischargeAlertLevels below returns discharge levels in descending order; e.g. charge
     * alerts at 80 and 100 give [80, 100].
     */
    public static List getChargeAlertLevels(Context c) {
        List levels = new ArrayList();
        for (int i = 5; i <= 100; i += 5) {
            if (defaultPrefs(c).getBoolean("KEY_CHARGE_ALERT_" + i, false)) levels.add(i);
        }
        return levels;
    }

    public static List getDischargeAlertLevels(Context c) {
        List levels = new ArrayList();
        for (int i = 100; i >= 5; i -= 5) {
            if (defaultPrefs(c).getBoolean("KEY_DISCHARGE_ALERT_" + i, false)) levels.add(i);
        }
        return levels;
    }

    /**
     * True when at least one charge or discharge level is enabled; this decides whether the
     * charge-alerts summary includes the types and additional-settings lines.
     */
    public static boolean hasLevelAlerts(Context c) {
        List charge = getChargeAlertLevels(c);
        List discharge = getDischargeAlertLevels(c);
        return (charge != null && charge.size() > 0) || (discharge != null && discharge.size() > 0);
    }

    public static boolean isAlertBySound(Context c) {
        return defaultPrefs(c).getBoolean("KEY_ALERT_BY_SOUND", true);
    }

    public static boolean isAlertByVoice(Context c) {
        return defaultPrefs(c).getBoolean("KEY_ALERT_BY_VOICE", true);
    }

    public static boolean isAlertByVibration(Context c) {
        return defaultPrefs(c).getBoolean("KEY_ALERT_BY_VIBRATION", true);
    }

    public static boolean isNightSilenceEnabled(Context c) {
        return defaultPrefs(c).getBoolean("KEY_ALERT_NIGHT_SILENCE", true);
    }

    /**
     * Values are milliseconds since midnight, defaulting to 23:00 (82,800,000) for FROM and 07:00
     * (25,200,000) for TO, so by default the window crosses midnight.
     */
    public static long getSilenceTime(Context context, TimeRange field) {
        switch (field) {
            case FROM:
                return defaultPrefs(context).getLong("KEY_ALERT_SILENCE_TIME_FROM", 23 * DateUtils.HOUR_IN_MILLIS);
            case TO:
                return defaultPrefs(context).getLong("KEY_ALERT_SILENCE_TIME_TO", 7 * DateUtils.HOUR_IN_MILLIS);
        }
        return 0;
    }

    public static void setSilenceTime(Context context, TimeRange field, long value) {
        SharedPreferences.Editor editor = defaultPrefs(context).edit();
        switch (field) {
            case FROM:
                editor.putLong("KEY_ALERT_SILENCE_TIME_FROM", value);
                break;
            case TO:
                editor.putLong("KEY_ALERT_SILENCE_TIME_TO", value);
                break;
        }
        editor.apply();
    }

    public static boolean isHeadphonesSilenceEnabled(Context c) {
        return defaultPrefs(c).getBoolean("KEY_ALERT_HEADPHONES_SILENCE", true);
    }

    /**
     * -1 marks an unset value and yields TemperatureUnits.getLocaleUnit(); a stored -1 behaves
     * the same way.
     */
    public static int getTemperatureUnit(Context c) {
        int prefValue = defaultPrefs(c).getInt("KEY_TEMPERATURE_UNIT", -1);
        if (prefValue == -1) return TemperatureUnits.getLocaleUnit();
        else return prefValue;
    }

    /**
     * Commits synchronously before forcing the widget update and refreshing the notification
     * service, so both read the new unit rather than the old one.
     */
    public static void setTemperatureUnit(Context c, int temperatureUnit) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        e.putInt("KEY_TEMPERATURE_UNIT", temperatureUnit);
        e.commit();
        BaseWidgetProvider.sendForceUpdate(c);
        NotificationServiceManager.refreshService();
    }


    public static boolean isDischargeAlertEnabled(Context c, int level) {
        return defaultPrefs(c).getBoolean("KEY_DISCHARGE_ALERT_" + level, false);
    }

    public static boolean isChargeAlertEnabled(Context c, int level) {
        return defaultPrefs(c).getBoolean("KEY_CHARGE_ALERT_" + level, false);
    }

    /**
     * Applies one enable flag to every given level and skips null entries; with no levels it
     * commits an empty edit and still refreshes the visible screen.
     */
    public static void setDischargeAlerts(Context c, boolean enable, Integer... levels) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        for (Integer level : levels) {
            if (level != null) e.putBoolean("KEY_DISCHARGE_ALERT_" + level, enable);
        }
        e.commit();
        if (instance != null) instance.refreshChargeAlertSummaries();
    }

    public static void setChargeAlerts(Context c, boolean enable, Integer... levels) {
        SharedPreferences.Editor e = defaultPrefs(c).edit();
        for (Integer level : levels) {
            if (level != null) e.putBoolean("KEY_CHARGE_ALERT_" + level, enable);
        }
        e.commit();
        if (instance != null) instance.refreshChargeAlertSummaries();
    }

    public static boolean isOpenWhenConnectingAc(Context c) {
        return defaultPrefs(c).getBoolean("KEY_OPEN_WHEN_CONNECTING_AC", true);
    }

    public static boolean isOpenWhenConnectingUsb(Context c) {
        return defaultPrefs(c).getBoolean("KEY_OPEN_WHEN_CONNECTING_USB", false);
    }

    /**
     * Below API 17 this returns false whatever is stored, matching the removal of the wireless
     * option from the screen in onCreate.
     */
    public static boolean isOpenWhenConnectingWireless(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return defaultPrefs(c).getBoolean("KEY_OPEN_WHEN_CONNECTING_WIRELESS", true);
        } else {
            return false;
        }
    }

    /**
     * Converts an older boolean value into the string form: true becomes the
     * launched-automatically value and false or absent becomes never. Once the key holds a string,
     * getBoolean throws ClassCastException and the method leaves the value alone.
     */
    @SuppressWarnings("ConstantConditions")
    public static void resetCloseWhenUnplugging(Context c) {
        try {
            boolean oldValue = defaultPrefs(c).getBoolean("KEY_CLOSE_WHEN_UNPLUGGING", false);
            SharedPreferences.Editor e = defaultPrefs(c).edit();
            // The remove and the put of the same key sit in one editor, so the stored value
            // changes type from boolean to string.
            e.remove("KEY_CLOSE_WHEN_UNPLUGGING");
            e.putString("KEY_CLOSE_WHEN_UNPLUGGING",
                    c.getString(oldValue
                            ? R.string.close_when_unplugging_values_if_was_launched_auto
                            : R.string.close_when_unplugging_values_never));
            e.commit();
        } catch (ClassCastException ex) {
            // Already reset
        }
    }

    public static String getCloseWhenUnplugging(Context c) {
        return defaultPrefs(c).getString("KEY_CLOSE_WHEN_UNPLUGGING", c.getString(R.string.close_when_unplugging_values_never));
    }

    public static int getAlertSoundType(Context c) {
        return defaultPrefs(c).getInt("KEY_ALERT_SOUND_TYPE", 0);
    }

    public static void setAlertSoundType(Context c, int soundType) {
        SharedPreferences.Editor editor = defaultPrefs(c).edit();
        editor.putInt("KEY_ALERT_SOUND_TYPE", soundType);
        editor.apply();
    }

    /**
     * Returns null for type 0 (default sound) and for any unknown type; otherwise it returns the
     * path chosen for that type, or null if none was picked.
     */
    public static String getAlertSoundPath(Context c) {
        String path = null;
        switch (getAlertSoundType(c)) {
            case 0:
                break;
            case RingtoneManager.TYPE_RINGTONE:
                path = defaultPrefs(c).getString("KEY_ALERT_SELECT_SOUND_RINGTONE", null);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                path = defaultPrefs(c).getString("KEY_ALERT_SELECT_SOUND_NOTIFICATION", null);
                break;
            case RingtoneManager.TYPE_ALARM:
                path = defaultPrefs(c).getString("KEY_ALERT_SELECT_SOUND_ALARM", null);
                break;
        }
        return path;
    }

    /**
     * FLAG_ALLOW_RINGER_MODES lets the volume change switch the ringer mode, e.g. to vibrate or
     * silent at volume 0; the mode is compared before and after so a toast appears only when it
     * actually changed, with its name replacing "#1" in the message.
     */
    void setRingerVolume(int newVolume) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int oldRingerMode = audioManager.getRingerMode();
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, newVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        int newRingerMode = audioManager.getRingerMode();
        if (newRingerMode != oldRingerMode) {
            String msg = getString(R.string.ringer_mode_changed).replace("#1", getRingerModeName(newRingerMode));
            if (toast == null) toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            else toast.setText(msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Modes other than silent, vibrate and normal give an empty name, which leaves a blank where
     * "#1" was in the toast.
     */
    private String getRingerModeName(int ringerMode) {
        String modeName;
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                modeName = getString(R.string.ringer_mode_silent);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                modeName = getString(R.string.ringer_mode_vibrate);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                modeName = getString(R.string.ringer_mode_normal);
                break;
            default:
                modeName = "";
                break;
        }
        return modeName;
    }

    /**
     * The maximum must be set before updateVolumeSeekBar sets progress. The observer watches the
     * system settings URI with descendants, and the seek listener is attached last, after the bar
     * already shows the current volume.
     */
    private void setupVolumeControl() {
        SeekBarPreference pref = (SeekBarPreference) findPreference("KEY_ALERT_VOLUME");
        int maxVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        pref.setMax(maxVolume);
        updateVolumeSeekBar();
        volumeObserver = new SettingsObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true,
                volumeObserver);
        pref.setSeekBarListener(volumeSeekListener);
    }

    /**
     * Reads the live notification-stream volume rather than a stored preference, so the bar
     * reflects changes made outside this screen.
     */
    final void updateVolumeSeekBar() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        SeekBarPreference pref = (SeekBarPreference) findPreference("KEY_ALERT_VOLUME");
        pref.setProgress(currentVolume);
    }

}
