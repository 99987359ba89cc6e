package ch.garmevio.battery.core.charge_level_alerts;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Once TTS is ready, speaks the level in the default locale if supported. Otherwise it falls back
 * to the level sound.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final ChargeAlertNotifier owner;

    TtsInitListener(ChargeAlertNotifier owner) {
        this.owner = owner;
    }

    public void onInit(int status) {
        // status can be either TextToSpeech.SUCCESS or
        // TextToSpeech.ERROR
        if (status == TextToSpeech.SUCCESS) {
            // check if Google TTS is current engine
            boolean isGoogleTtsEngine = "com.google.android.tts"
                    .equals(owner.tts.getDefaultEngine());
            int result = owner.tts.isLanguageAvailable(Locale
                    .getDefault());
            // Russian with the Google engine is treated as not supported
            if ("ru".equalsIgnoreCase(Locale.getDefault().getLanguage())
                    && isGoogleTtsEngine) {
                result = TextToSpeech.LANG_NOT_SUPPORTED;
            }

            switch (result) {
            case TextToSpeech.LANG_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE: {
                // language data is available -> proceed to speech
                owner.tts.setLanguage(Locale.getDefault());
                // Mode 1 selects the localized text.
                owner.speak(owner.level, 1);
                break;
            }
            default: {
                // Missing or unsupported language data plays the level sound instead.
                owner.playLevelSound(owner.level);
                break;
            }
            }

        } else {
            // TTS failed to initialize, play the level sound instead
            owner.playLevelSound(owner.level);
        }
    }
}
