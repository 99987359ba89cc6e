/*
 * Plays one charge-level alert for a threshold level, choosing toast, sound, spoken text and
 * vibration from the user's settings and the current ringer mode. Spoken text goes through
 * TextToSpeech: startTextToSpeech creates the engine, and TtsInitListener later calls speak. If
 * the language is unusable or initialisation fails, TtsInitListener calls playLevelSound instead.
 * PlaybackCompletionListener releases each MediaPlayer once its playback ends.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.io.IOException;
import java.util.HashMap;

public class ChargeAlertNotifier {
    /**
     * Threshold reported to the user; TtsInitListener reads it when the speech engine is ready.
     */
    int level;
    private Context context;
    /**
     * Assigned in startTextToSpeech and used by TtsInitListener and speak, so speak works only
     * after the engine has been created.
     */
    TextToSpeech tts;
    /**
     * Parameters passed to every speak call; startTextToSpeech sets them to route speech to the
     * notification stream.
     */
    private HashMap ttsParams = new HashMap();
    private TextToSpeech.OnInitListener ttsInitListener = new TtsInitListener(this);

    public ChargeAlertNotifier(Context context, int currentLevel) {
        this.context = context;
        this.level = currentLevel;
    }

    /**
     * Alert user depending on ringer mode and settings
     */
    public void playAlert() {
        boolean bySound = Settings.isAlertBySound(context);
        boolean byVoice = Settings.isAlertByVoice(context);
        boolean byVibration = Settings.isAlertByVibration(context);
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // In silent mode only the level toast appears, plus a notice when sound or voice was
        // wanted; vibrate mode adds vibration. A ringer value outside these cases produces no
        // alert at all.
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT: {
            showLevelMessage();
            if (bySound || byVoice) {
                AndroidUtils.showLongToast(context
                        .getString(R.string.alert_sound_suppressed));
            }
            break;
        }
        case AudioManager.RINGER_MODE_VIBRATE: {
            showLevelMessage();
            if (bySound || byVoice) {
                AndroidUtils.showLongToast(context
                        .getString(R.string.alert_sound_suppressed));
            }
            if (byVibration) {
                vibrate();
            }
            break;
        }
        case AudioManager.RINGER_MODE_NORMAL: {
            // First play sound if necessary
            if (bySound) {
                playSound();
            }
            // Then voiced alert
            if (byVoice) {
                // A spoken alert replaces the level toast rather than adding to it.
                startTextToSpeech();
            } else { // Otherwise show the level message
                showLevelMessage();
            }

            if (byVibration) {
                vibrate();
            }
            break;
        }
        }
    }

    /**
     * Plays the alert sound only in normal ringer mode and otherwise shows the suppressed notice.
     * It does nothing when sound alerts are turned off.
     */
    public void playSoundIfAudible() {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        boolean bySound = Settings.isAlertBySound(context);
        if (bySound) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                playSound();
            } else {
                AndroidUtils.showLongToast(context
                        .getString(R.string.alert_sound_suppressed));
            }
        }
    }

    private void showLevelMessage() {
        // Fills the #1 placeholder in the level text with the level; for example, level 80 puts
        // "80" in place of #1.
        AndroidUtils.showLongToast(context.getString(
                R.string.voice_text_default).replace("#1", "" + level));
    }

    private void vibrate() {
        Vibrator v = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // Vibrates for 1000 ms.
            v.vibrate(1000);
        }
    }

    private void playSound() {
        MediaPlayer player = new MediaPlayer();
        if (player != null) {
            try {
                String soundPath = Settings.getAlertSoundPath(context);

                // When no custom sound is chosen, the bundled default is addressed as an
                // android.resource URI built from the package name and the raw resource id.
                if (soundPath == null) { // Play default sound
                    soundPath = "android.resource://"
                            + context.getPackageName() + "/" + R.raw.alert_default;
                }

                player.setOnSeekCompleteListener(new SeekCompleteListener(
                        this));
                player.setOnCompletionListener(new PlaybackCompletionListener(
                        this));

                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // An IOException from the source or prepare drops the sound without notice and
                // releases the player.
                player.setDataSource(context, Uri.parse(soundPath));
                player.prepare();
                player.start();

            } catch (IOException e) {
                player.release();
            }
        }
    }

    private void startTextToSpeech() {
        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String
                .valueOf(AudioManager.STREAM_NOTIFICATION));

        tts = new TextToSpeech(context, ttsInitListener);
    }

    /**
     * Mode 1 uses the localized strings and mode 2 uses fixed English text; level 100 picks the
     * full-charge sentence in both modes. TtsInitListener calls this with mode 1. QUEUE_FLUSH
     * drops any speech still queued.
     */
    final void speak(int level, int mode) {
        String text = null;
        if (level != 100 && mode == 1) {
            text = context.getString(R.string.voice_text_default).replace(
                    "#1", "" + level);
        } else if (level == 100 && mode == 1) {
            text = context.getString(R.string.voice_text_full);
        } else if (level != 100 && mode == 2) {
            text = "Battery level is #1%".replace("#1", "" + level);
        } else if (level == 100 && mode == 2) {
            text = "The battery is fully charged";
        }

        tts.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
    }

    final void playLevelSound(int level) {
        // Play sound depending on level
        int resId = context.getResources().getIdentifier(
                "charge_level_" + level, "raw",
                context.getPackageName());
        if (resId != 0) {
            MediaPlayer player = new MediaPlayer();
            if (player != null) {
                try {
                    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    // Completion releases the player, as in playSound.
                    player.setOnCompletionListener(new PlaybackCompletionListener(this));
                    String soundPath = "android.resource://"
                            + context.getPackageName() + "/" + resId;
                    player.setDataSource(context, Uri.parse(soundPath));
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                }
            }
        }
    }
}
