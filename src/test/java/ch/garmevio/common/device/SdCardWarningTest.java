/*
 * Marks the app as installed on external storage, starts the home screen and checks that it shows
 * the SD-card warning. Its first button must close the dialog and record the acknowledgement in
 * shared preferences, and a later request must then show no new dialog.
 */
package ch.garmevio.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class SdCardWarningTest {

    @Test
    public void warnsFromTheSdCardUntilTheUserUnderstood() {
        // Set before the activity is built, because the dialog is expected to appear during the
        // home screen's startup.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        // Runs work posted to the main looper, including showing the dialog, before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.sdcard_widget_warning_text), ((TextView) warning.findViewById(R.id.mMessage)).getText().toString());
        TextView understood = (TextView) ((ViewGroup) warning.findViewById(R.id.mForButtons)).getChildAt(0);
        assertEquals("OK, I understand", understood.getText().toString());
        understood.performClick();
        assertFalse(warning.isShowing());
        // The preference file and key that remember the user's acknowledgement; showSdCardWarning
        // below is expected to honour it.
        assertTrue(home.getSharedPreferences("che.smalltech.battery.free", 0).getBoolean("UserWasWarned", false));
        SdCardWarning.showSdCardWarning(home);
        // The latest dialog is still the same object, so the call showed nothing new once the flag
        // was stored.
        assertSame(warning, ShadowDialog.getLatestDialog());
    }
}
