/*
 * Drives the real settings activity under Robolectric the way the list does. It clicks
 * preferences, answers the pickers and dialogs they open, and then checks the stored preference
 * and the refreshed summary. Each test builds the activity itself with open(), after setting any
 * state the screen reads when it is created. The click helpers run the main looper afterwards so
 * that posted work, such as summary refreshes and dialog handlers, is done before the asserts run.
 */
package ch.garmevio.battery.core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import ch.garmevio.testing.WallpaperShadow;
import ch.garmevio.battery.core.battery_schemes_custom.CustomScheme;
import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.battery_schemes_preference.BatterySchemePreferenceActivity;
import ch.garmevio.battery.core.calibrate_activities.CalibrationCenter;
import ch.garmevio.battery.core.wallpaper.BatteryWallpaperService;
import ch.garmevio.common.components.SeekBarPreference;

/**
 * The settings screen: each entry clicked as the list does, its stored value and its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Settings> controller;
    private Settings settings;

    private void open()
    {
        // setup() takes the activity through create, start and resume, so the preferences and
        // their summaries exist before any lookup.
        controller = Robolectric.buildActivity(Settings.class).setup();
        settings = controller.get();
    }

    private void click(String key)
    {
        click(settings.findPreference(key));
    }

    private void click(Preference preference)
    {
        // performClick with the screen goes through the same path as a tap in the list, including
        // the change listeners that store values and refresh summaries.
        preference.performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String summary(String key)
    {
        // This throws if the key is missing or has no summary, which fails the test at that point.
        return settings.findPreference(key).getSummary().toString();
    }

    private SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void entriesOpenTheirScreensAndTheChosenColourSchemeComesBack() throws Exception
    {
        // The custom scheme is saved and made current before open(), because the colour entry's
        // summary is built when the activity is created.
        CustomScheme mine = CustomSchemes.createDefaultScheme(1);
        mine.setColorAt(0, 0xff0000ff, new PointF(0.2f, 0.3f));
        SettingsPrefs.saveCustomScheme(mine.getKey(), mine);
        SchemeHolder.setColorScheme(mine);
        // Registering an activity for the change-live-wallpaper intent lets the wallpaper entry
        // find a picker to launch.
        ResolveInfo livePicker = new ResolveInfo();
        livePicker.activityInfo = new ActivityInfo();
        livePicker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        livePicker.activityInfo.name = "LiveWallpaperChange";
        livePicker.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), livePicker);
        open();
        Spanned battery = (Spanned) settings.findPreference("KEY_BATTERY_COLOR").getSummary();
        assertTrue(battery.toString().startsWith("My colours A"));
        // The summary's first colour span carries the colour set at stop 0 of the custom scheme.
        assertEquals(0xff0000ff, battery.getSpans(0, battery.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // The pro entry is absent from this screen.
        assertNull(settings.findPreference("KEY_GET_PRO"));

        click("KEY_BATTERY_COLOR");
        assertEquals(BatterySchemePreferenceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click("KEY_CALIBRATE");
        assertEquals(CalibrationCenter.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The battery wallpaper is off", summary("KEY_SET_LIVE_WALLPAPER"));
        click("KEY_SET_LIVE_WALLPAPER");
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName(app, BatteryWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The app's own wallpaper service is resolved with its meta-data so that a WallpaperInfo
        // can be built from it.
        ResolveInfo service = app.getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        WallpaperShadow.current = new WallpaperInfo(app, service);
        // The summary is read again on resume, so pausing and resuming is what turns the text to
        // "on".
        controller.pause().resume();
        assertEquals("The battery wallpaper is on", summary("KEY_SET_LIVE_WALLPAPER"));
    }

    @Test
    public void alertTypesAndSoundsAreChosenAndSummarised()
    {
        open();
        click("KEY_ALERT_BY_VOICE");
        // Voice alerts default to on, so one click stores false. The default of true in getBoolean
        // makes sure a missing key would fail.
        assertEquals(false, prefs().getBoolean("KEY_ALERT_BY_VOICE", true));
        // The sound-settings summary marks each alert type with a tick or a cross, and each mark
        // is followed by two spaces.
        assertEquals("✓Sound  ✕Voice  ✓Vibration  ", summary("KEY_ALERT_SOUND_SETTINGS"));

        Uri alarm = Uri.parse("content://media/internal/audio/media/7");
        click("KEY_ALERT_SELECT_SOUND_ALARM");
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.getAction());
        // The picked ringtone comes back as an activity result, and the activity stores its URI as
        // the alert sound path.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, alarm));
        assertEquals(alarm.toString(), Settings.getAlertSoundPath(app));
        assertTrue(summary("KEY_ALERT_SELECT_SOUND").startsWith("Alarm: "));
        click("KEY_ALERT_SELECT_SOUND_ALARM");
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A result with no picked URI stores an empty path, which is not the same as keeping the
        // earlier one.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals("", Settings.getAlertSoundPath(app));
        click("KEY_ALERT_DEFAULT_SOUND");
        assertEquals("Default sound", summary("KEY_ALERT_SELECT_SOUND"));
    }

    @Test
    public void sampleEntriesPlayTheAlertAndTheVolumeBarSetsItsLoudness()
    {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media player reports a 500 ms length, and each new player's shadow is collected so
        // the test can count players and check their state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open();
        click("KEY_LISTEN_SOUND_SAMPLE");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        click("KEY_LISTEN_SAMPLE");
        // The voice sample makes a second player and also creates a text-to-speech instance.
        assertEquals(2, players.size());
        assertTrue(ShadowTextToSpeech.getLastTextToSpeechInstance() != null);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBarPreference volume = (SeekBarPreference) settings.findPreference("KEY_ALERT_VOLUME");
        // Moving the volume bar to 3 sets the notification stream itself, not just a preference.
        volume.onProgressChanged(new SeekBar(settings), 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        controller.pause().stop().destroy();
        // After destroy no observer is left on the system settings URI, so the activity removes
        // what it registered.
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(android.provider.Settings.System.CONTENT_URI).size());
    }

    @Test
    public void silenceTimesArePickedAndSummarised()
    {
        open();
        click("KEY_ALERT_SILENCE_TIME_FROM");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:30 is stored as 22 × 3600000 + 30 × 60000 = 81000000 ms after midnight.
        picker.updateTime(22, 30);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22 * 3600000L + 30 * 60000L, Settings.getSilenceTime(app, TimeRange.FROM));
        assertEquals("10:30 PM", summary("KEY_ALERT_SILENCE_TIME_FROM"));
        // The end time was never set, so it shows its default of 7:00 AM.
        assertEquals("Silent from 10:30 PM to 7:00 AM", summary("KEY_ALERT_NIGHT_SILENCE"));
        // The headphones silence is on by default, so this click turns it off and leaves only the
        // night line.
        click("KEY_ALERT_HEADPHONES_SILENCE");
        assertEquals("- silent from 10:30 PM to 7:00 AM", summary("KEY_ALERT_ADDITIONAL_SETTINGS"));
    }

    @Test
    public void openCloseAndTemperatureChoicesAreStoredAndSummarised()
    {
        open();
        click("KEY_OPEN_WHEN_CONNECTING_USB");
        Spanned open = (Spanned) settings.findPreference("KEY_OPEN_AUTOMATICALLY").getSummary();
        // Turning on opening for USB changes the summary, which then holds three image spans.
        assertEquals(3, open.getSpans(0, open.length(), ImageSpan.class).length);
        click("KEY_CLOSE_WHEN_UNPLUGGING");
        // Item 2 of the close choices stores "always".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("always", Settings.getCloseWhenUnplugging(app));
        assertTrue(summary("KEY_OPEN_AUTOMATICALLY").endsWith("Close when unplugging: Always"));

        // The temperature unit entry has no key to find it by, so it is taken as the third child
        // of the first group.
        Preference unit = ((PreferenceGroup) settings.getPreferenceScreen().getPreference(0)).getPreference(2);
        click(unit);
        // Item 0 stores unit 0, and the summary then reads Celsius.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.getTemperatureUnit(app));
        assertEquals("Celsius (°C)", unit.getSummary());
    }
}
