/*
 * A RingtonePreference that saves the picked sound under a key chosen by the ringtone type, and
 * stores that type under "KEY_ALERT_SOUND_TYPE" in the same edit. The platform base class calls
 * onSaveRingtone with the picker's result. Reading the type key back therefore tells which of the
 * three sound keys holds the current choice.
 */
package ch.garmevio.battery.core.components;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

public class DlgResultRingtonePreference extends RingtonePreference {
    public DlgResultRingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DlgResultRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlgResultRingtonePreference(Context context) {
        super(context);
    }

    @Override
    protected void onSaveRingtone(Uri ringtoneUri) {
        // When persistence is off for this preference, nothing at all is written.
        if (shouldPersist()) {
            String prefKey = null;
            // Any type other than the three listed, for example a combined type mask, leaves
            // prefKey null, and the pick is dropped.
            switch (getRingtoneType()) {
                case RingtoneManager.TYPE_RINGTONE:
                    prefKey = "KEY_ALERT_SELECT_SOUND_RINGTONE";
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    prefKey = "KEY_ALERT_SELECT_SOUND_NOTIFICATION";
                    break;
                case RingtoneManager.TYPE_ALARM:
                    prefKey = "KEY_ALERT_SELECT_SOUND_ALARM";
                    break;
            }
            if (prefKey != null) {


                PreferenceManager pManager = getPreferenceManager();
                // The static getDefaultSharedPreferences is called through the instance, so the
                // write goes to the application's default preferences file. apply commits to
                // memory at once and to disk in the background.
                pManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        // Silence, or no pick, comes as a null URI; it is stored as "", as the
                        // platform's RingtonePreference does.
                        .putString(prefKey, ringtoneUri != null ? ringtoneUri.toString() : "")
                        .putInt("KEY_ALERT_SOUND_TYPE",getRingtoneType())
                        .apply();
            }
        }
    }

}
