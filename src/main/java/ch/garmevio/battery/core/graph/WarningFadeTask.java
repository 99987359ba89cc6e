/*
 * Fades the notEnoughDataWarning view of a BatteryGraphActivity. A background thread sleeps and
 * publishes falling alpha values, and the UI thread applies each one to the text and background
 * colours.
 */
package ch.garmevio.battery.core.graph;

import android.os.AsyncTask;

class WarningFadeTask extends AsyncTask<Void, Integer, Void> {

    final BatteryGraphActivity activity;

    WarningFadeTask(BatteryGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int i = 255;
        // Steps alpha from 255 down to 80 inclusive. That is 176 updates about 57 ms apart,
        // roughly 10 s in all.
        for ( ; i >= 80; i--) {
            // An interrupt only cuts one pause short, and the loop goes on.
            try {
                // The pause comes before each publish, so the first alpha, 255, arrives about 57
                // ms after start.
                Thread.sleep(57L);
            } catch (InterruptedException ignore) {
            }
            publishProgress(i);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread, which is why the view's colours are set here and not in
        // doInBackground.
        applyWarningAlpha(values);
    }

    protected void applyWarningAlpha(Integer... values) {
        int alpha = values[0];
        // Alpha 80 gives white text 0x50FFFFFF and a black background 0x50000000.
        activity.notEnoughDataWarning.setTextColor((alpha << 24) | (0xffffff & ~0));
        activity.notEnoughDataWarning.setBackgroundColor(((alpha << 24) | 0xffffff) & ~0xffffff);
    }
}
