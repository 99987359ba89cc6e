/*
 * Calibration test whose load is a looping track played through a MediaPlayer, on top of the
 * battery tracking in CalibrationTest. One shared instance is created lazily. pause, resume and
 * stop first update state and the receiver in the base class, then pass the call on to the player.
 * stop releases the player, so the next resume builds a new one. Player exceptions are swallowed,
 * so a playback failure does not undo the state change already made.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;
import android.media.MediaPlayer;

import che.smalltech.battery.free.R;

public class MusicCalibrationTest extends CalibrationTest {

    private static MusicCalibrationTest instance;

    private MediaPlayer player;

    /**
     * Keeps the first caller's context, and later calls ignore their argument.
     */
    public static MusicCalibrationTest getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicCalibrationTest.class) {
                if (instance == null) {
                    instance = new MusicCalibrationTest(context);
                }
            }
        }
        return instance;
    }

    private MusicCalibrationTest(Context context) {
        this.context = context;
    }


    @Override
    public void pause() {
        super.pause();
        if (player != null) {
            try {
                player.pause();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (player == null) {
            // Created on the first resume, and again after stop has released it. Looping keeps the
            // music going for the whole test. create returns null when the player cannot be made.
            player = MediaPlayer.create(context, R.raw.calibrate_music);
            if (player != null) {
                player.setLooping(true);
            }
        }
        if (player != null) {
            try {
                player.start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            try {
                player.release();
            } catch (Exception ignored) {
            }
            try {
                player = null;
            } catch (Exception ignored) {
            }
        }
    }

    // playback progress as a fraction of the track length
    public float getPlaybackPosition() {
        try {
            // Gives 0 when there is no player or a player call throws. For example, 30000 ms into
            // a 120000 ms track gives 0.25.
            return player != null ? (float) player.getCurrentPosition() / player.getDuration() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getType() {
        // Type code 1 marks the music test, and the video test returns 2.
        return 1;
    }
}
