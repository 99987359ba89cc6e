/*
 * Stops the MediaPlayer as soon as a seek finishes; ChargeAlertNotifier.playSound registers it on
 * the players it creates.
 */
package ch.garmevio.battery.core.charge_level_alerts;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final ChargeAlertNotifier owner;

    SeekCompleteListener(ChargeAlertNotifier owner) {
        this.owner = owner;
    }

    public void onSeekComplete(MediaPlayer mp) {
        mp.stop();
    }
}
