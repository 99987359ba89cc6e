/*
 * Checks the text helpers in AndroidUtils against fixed inputs under Robolectric, so string
 * resources such as the review label resolve from the app's own values.
 */
package ch.garmevio.common.device;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void formatsResourcesDatesAndDurations() {
        assertEquals("Leave a review on Google Play", AndroidUtils.formatResource(R.string.leave_review_market, "Google Play"));
        assertEquals("24.12.2015", AndroidUtils.formatDate(new GregorianCalendar(2015, Calendar.DECEMBER, 24), "."));
        // 27 h 5 min 9 s in milliseconds, 97,509,000. The hours exceed a day, so the day format
        // has something to split, and the hour-minute forms leave out the 9 seconds.
        long time = ((27 * 60 + 5) * 60 + 9) * 1000L;
        assertEquals("27h 05m", AndroidUtils.formatDurationHm(time));
        assertEquals("27h 05m 09s", AndroidUtils.formatDurationHms(time));
        // 27 hours become 1 day and 3 hours; the hour part is not zero-padded here, while the
        // minutes still are.
        assertEquals("1d 3h 05m", AndroidUtils.formatDurationWithDays(time));
        assertEquals("27:05", AndroidUtils.formatDurationShort(time));
        assertEquals("27 hours 5 min left", AndroidUtils.formatTimeLeft(time));
        assertEquals("3.7 V", AndroidUtils.joinForLocale(new String[]{"3.7", " V"}));
    }
}
