/*
 * Every test starts from the @Before state: charge alerts at 80 and 90, discharge alerts at 20 and
 * 30, night silence off and a created service. Battery.send then feeds readings as a level and a
 * plugged value. The assertions read the Robolectric shadows of MediaPlayer, TextToSpeech,
 * Vibrator and Toast to see what each alert did. Every MediaPlayer the service creates lands in
 * players through the create listener. The helpers set the silence window, read the time of day
 * and reach the vibrator and the default preferences.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.settings.TimeRange;
import ch.garmevio.testing.Battery;

import che.smalltech.battery.free.R;

/**
 * The alert service as the system runs it: created once, then fed battery broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeAlertsServiceTest
{
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private static final long MINUTE = 60000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startServiceWithLevels()
    {
        Settings.setChargeAlerts(app, true, 80, 90);
        Settings.setDischargeAlerts(app, true, 20, 30);
        prefs().putBoolean("KEY_ALERT_NIGHT_SILENCE", false).commit();
        // Every data source gets a 500 ms duration and no preparation delay, so whatever URI the
        // service plays can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The list keeps creation order, so players.get(0) is the first player created in a test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildService(ChargeAlertsService.class).create();
    }

    @Test
    public void crossingAChargeLevelSoundsSpeaksAndVibrates()
    {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // The first reading only sets the start. The step from 79 to 80 on AC crosses charge level
        // 80.
        Battery.send(79, AC);
        Battery.send(80, AC);
        assertEquals(1, players.size());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.alert_default, players.get(0).getSourceUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is fired by hand. Speech is checked only after it, with the default locale made
        // available above.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Battery level is 80%", shadowOf(tts).getLastSpokenText());
        assertTrue(vibrator().isVibrating());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutTheLanguageTheLevelRecordingPlays()
    {
        // No language is made available here, so the voice alert plays the recorded level instead.
        // With sound off, that recording is the only player created.
        prefs().putBoolean("KEY_ALERT_BY_SOUND", false).commit();
        Battery.send(31, 0);
        Battery.send(30, 0);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(1, players.size());
        assertTrue(players.get(0).getSourceUri().toString().endsWith("/" + R.raw.charge_level_30));
    }

    @Test
    public void silentAndVibrateModesShowTheLevelAndOnlyVibrate()
    {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Battery.send(31, 0);
        Battery.send(30, 0);
        assertTrue(ShadowToast.showedToast("Battery level is 30%"));
        // In silent mode an alert shows two toasts: the level, then the notice that sound was
        // suppressed.
        assertEquals(app.getString(R.string.alert_sound_suppressed), ShadowToast.getTextOfLatestToast());
        assertFalse(vibrator().isVibrating());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Battery.send(20, 0);
        assertTrue(vibrator().isVibrating());
        // Four toasts: two for the crossing of 30 in silent mode and two for 20 in vibrate mode.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(players.isEmpty());
        // Neither mode creates a player or a TextToSpeech instance.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void staysSilentAtNightOrWithHeadphones()
    {
        prefs().putBoolean("KEY_ALERT_NIGHT_SILENCE", true).commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        long now = nowOfDay();
        // This window runs from five minutes ago to an hour ahead, so it holds now and the
        // crossing of 30 shows nothing.
        silence(now - 5 * MINUTE, now + 60 * MINUTE);
        Battery.send(31, 0);
        Battery.send(30, 0);
        prefs().putBoolean("KEY_ALERT_NIGHT_SILENCE", false).commit();
        audio.setWiredHeadsetOn(true);
        // With night silence off, a wired headset alone keeps the crossing of 20 silent.
        Battery.send(20, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        audio.setWiredHeadsetOn(false);
        // The rise to 31 on AC crosses no charge level. The fall to 30 then shows the two
        // silent-mode toasts.
        Battery.send(31, AC);
        Battery.send(30, 0);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** The window holds from FROM to TO; when FROM is later than TO it runs across midnight. */
    @Test
    public void nightSilenceWindowRunsAcrossMidnight()
    {
        prefs().putBoolean("KEY_ALERT_NIGHT_SILENCE", true).putBoolean("KEY_ALERT_BY_SOUND", false)
                .putBoolean("KEY_ALERT_BY_VOICE", false).commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        long now = nowOfDay();
        Battery.send(95, 0);
        // FROM (now minus 5) is later than TO (now minus 10), so the window runs across midnight
        // and holds now: the crossing of 90 is silent.
        silence(now - 5 * MINUTE, now - 10 * MINUTE);
        Battery.send(90, 0);
        // This window covers the times after now plus 5 and before now minus 5, so now is outside
        // it and the alert for 30 shows. With sound and voice off, nothing is suppressed and only
        // one toast appears.
        silence(now + 5 * MINUTE, now - 5 * MINUTE);
        Battery.send(30, 0);
        // An ordinary window around now, so the crossing of 20 is silent.
        silence(now - 5 * MINUTE, now + 5 * MINUTE);
        Battery.send(20, 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Battery level is 30%", ShadowToast.getTextOfLatestToast());
    }

    /**
     * One alert a reading, for the crossed level nearest the new reading; rises count only on
     * power, and the first reading only sets the start.
     */
    @Test
    public void crossingChoosesTheLevelNearestTheNewReading()
    {
        prefs().putBoolean("KEY_ALERT_BY_SOUND", false).putBoolean("KEY_ALERT_BY_VOICE", false).commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // 85 is the start. The rise to 92 is unplugged and does not count. The fall to 79 on AC
        // crosses no discharge level. The rise to 91 on AC crosses 80 and 90, and 90 is nearest.
        // The fall to 35 reaches no discharge level. The fall to 15 crosses 30 and 20, and 20 is
        // nearest. The rise to 30 on AC crosses only discharge levels. That makes two toasts.
        Battery.send(85, 0);
        Battery.send(92, 0);
        Battery.send(79, AC);
        Battery.send(91, AC);
        Battery.send(35, 0);
        Battery.send(15, 0);
        Battery.send(15, AC);
        Battery.send(30, AC);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Battery level is 90%"));
        assertTrue(ShadowToast.showedToast("Battery level is 20%"));
    }

    private void silence(long from, long to)
    {
        // Adding a day before the modulo keeps times before midnight positive. At 00:02, now minus
        // 5 minutes becomes 23:57 instead of a negative value.
        Settings.setSilenceTime(app, TimeRange.FROM, (from + 24 * 60 * MINUTE) % (24 * 60 * MINUTE));
        Settings.setSilenceTime(app, TimeRange.TO, (to + 24 * 60 * MINUTE) % (24 * 60 * MINUTE));
    }

    private static long nowOfDay()
    {
        Calendar now = Calendar.getInstance();
        // Gives milliseconds since midnight to the minute, without seconds. The five-minute
        // margins above keep now clearly inside or outside each window.
        return now.get(Calendar.HOUR_OF_DAY) * 60 * MINUTE + now.get(Calendar.MINUTE) * MINUTE;
    }

    private ShadowVibrator vibrator()
    {
        return shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private android.content.SharedPreferences.Editor prefs()
    {
        // Each call gives a new editor, so every change must be committed for the service to read
        // it.
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }
}
