/*
 * Calibration test whose load is video playback in a VideoView supplied through setVideoView. Like
 * the music test, it is a single instance created lazily. After the base class updates state and
 * the battery receiver, pause, resume and stop pass the call on to the view if one is set. stop
 * rewinds to the start and releases nothing.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;
import android.widget.VideoView;

public class VideoCalibrationTest extends CalibrationTest {

    private static VideoCalibrationTest instance;

    /**
     * Stays null until setVideoView is called, and until then only battery tracking runs.
     */
    private VideoView videoView;

    public static VideoCalibrationTest getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCalibrationTest.class) {
                if (instance == null) {
                    instance = new VideoCalibrationTest(context);
                }
            }
        }
        return instance;
    }

    private VideoCalibrationTest(Context context) {
        this.context = context;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
        if (videoView != null) {
            try {
                videoView.pause();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (videoView != null) {
            try {
                videoView.start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (videoView != null) {
            try {
                videoView.pause();
                videoView.seekTo(0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getType() {
        return 2;
    }

}
