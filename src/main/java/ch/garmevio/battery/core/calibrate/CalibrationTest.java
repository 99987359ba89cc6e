/*
 * Base class for calibration tests: it tracks battery drain while a subclass runs some load. start
 * records the start time and calls resume, which marks the test running and registers a new
 * BatteryReceiver with this object as its listener. pause and stop unregister that receiver. Each
 * reading updates the level and power source, and isComplete passes the level drop and elapsed
 * time to CalibrationUtils.isCalibrated. Subclasses set context in their constructors, and
 * register and unregister both use it.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;

import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

public abstract class CalibrationTest implements BatteryListener {

    private float currentLevel;
    private int powerSource;

    // test start time
    private long startTime = 0;

    // paused at
    private long pausedAt = 0;


    /**
     * The value -1 is below any real fraction, so the < 0 test in onBatteryChanged and the > 0
     * test in isComplete both reject it.
     */
    private float startLevel = -1;

    protected Context context;
    /**
     * A new receiver is made on every resume, and pause and stop unregister the current one.
     */
    private BatteryReceiver monitor;
    // 1 = running, 2 = paused, 3 = not started
    protected int state = 3;
    /**
     * Makes isCalibrated require the 50% minimum drop instead of 3%.
     */
    private boolean extreme;

    protected CalibrationTest() {
        // nothing here for now
    }

    @Override
    public void onBatteryChanged(BatteryStatus batteryStatus) {
        // currentLevel is overwritten with every reading. startLevel keeps only the first reading
        // after construction or reset.
        currentLevel = batteryStatus.getFraction();
        powerSource = batteryStatus.getPowerSource();
        if (startLevel < 0) {
            startLevel = currentLevel;
        }
    }

    public int getState() {
        return state;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        resume();
    }

    public void pause() {
        state = 2;
        pausedAt = System.currentTimeMillis();
        monitor.unregister(context);
    }

    public void resume() {
        state = 1;
        monitor = new BatteryReceiver();
        monitor.register(context, this);
    }

    public void stop() {
        state = 3;
        monitor.unregister(context);
    }

    public abstract int getType();

    /**
     * Counts wall-clock time since start, paused spans included, and gives 0 before start or after
     * reset.
     */
    public long getElapsed() {
        return startTime != 0 ? System.currentTimeMillis() - startTime : 0;
    }

    private long getPausedTime() {
        return System.currentTimeMillis() - pausedAt;
    }

    /**
     * True once more than 20000 ms have passed since pausedAt.
     */
    public boolean isTimedOut() {
        return getPausedTime() > 1000 * 20;
    }

    /**
     * Positive while the battery drains: a start of 0.80 and a current level of 0.75 give about
     * 0.05.
     */
    public float getLevelDrop() {
        return startLevel - currentLevel;
    }

    public int getPowerSource() {
        return powerSource;
    }

    public boolean isComplete() {
        // startLevel > 0 rules out the unset value -1 and a first reading of zero.
        return startTime != 0 &&
                startLevel > 0 &&
                CalibrationUtils.isCalibrated(getLevelDrop(), getElapsed(), extreme);
    }

    /**
     * Clears the timing and the start level so the next reading becomes the new baseline. state
     * and the receiver stay as they are.
     */
    public void reset() {
        startTime = 0;
        pausedAt = 0;
        startLevel = -1;
    }

    public void setExtreme(boolean extreme) {
        this.extreme = extreme;
    }
}
