/*
 * Releases each MediaPlayer once its playback completes, freeing the players that
 * ChargeAlertNotifier creates for every sound.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChargeAlertNotifier owner;

    PlaybackCompletionListener(ChargeAlertNotifier owner) {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
