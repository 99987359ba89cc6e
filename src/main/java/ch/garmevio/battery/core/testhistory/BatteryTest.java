/*
 * Holds one battery test record as stored in the tests table, and maps its numeric type to display
 * strings and an icon for list rows. TestRepository fills the public fields from database rows and
 * writes them back; TestAdapter reads them to build each row.
 */
package ch.garmevio.battery.core.testhistory;

import android.content.Context;

import che.smalltech.battery.free.R;

public class BatteryTest {
    /**
     * Row ID; 0 means the record was never stored, which makes TestRepository.save insert instead
     * of update.
     */
    public long id;
    public int type;
    public long duration;
    /**
     * Battery level change as a fraction: 0.05 is shown as 5% by TestAdapter.
     */
    public float change;
    public long time;
    public boolean uploaded;
    public int fake;
    public boolean exportedToPro;

    public BatteryTest() {}

    public BatteryTest(int type, long duration, float change, long time, boolean uploaded, int fake) {
        this.type = type;
        this.duration = duration;
        this.change = change;
        this.time = time;
        this.uploaded = uploaded;
        this.fake = fake;
        this.exportedToPro = false;
    }

    // Types: 1 music, 2 video, 3 internet over wifi, 4 mobile internet
    public String getShortName(Context context) {
        switch (type) {
        case 1:
            return context.getString(R.string.short_calibration_music);
        case 2:
            return context.getString(R.string.short_calibration_video);
        case 3:
            return context.getString(R.string.short_calibration_internet_wifi);
        case 4:
            return context.getString(R.string.short_calibration_internet_mobile);
        default:
            return "-";
        }
    }

    public String getLongName(Context context) {
        switch (type) {
        case 1:
            return context.getString(R.string.calibration_music);
        case 2:
            return context.getString(R.string.calibration_video);
        case 3:
            return context.getString(R.string.calibration_internet_wifi);
        case 4:
            return context.getString(R.string.calibration_internet_mobile);
        default:
            return "-";
        }
    }

    public int getIconRes() {
        switch (type) {
        case 1:
            return R.drawable.mode_music;
        case 2:
            return R.drawable.mode_video;
        case 3:
            return R.drawable.mode_internet_wifi;
        case 4:
            return R.drawable.mode_internet_mobile;
        default:
            return 0;
        }
    }

    /**
     * Duration per whole unit of change, computed in float: duration 3600 and change 0.05 give
     * 72000. A zero change gives Infinity, cast to Long.MAX_VALUE, or NaN, cast to 0, when
     * duration is also 0.
     */
    public long getDurationPerChange() {
        try {
            return (long) (duration / change);
        } catch (Exception e) {}
        return 0;
    }
}
