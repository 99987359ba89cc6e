/*
 * A broadcast receiver that rebuilds and redraws its engine on every broadcast it is registered
 * for, ignoring the intent's contents.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ColorChangeReceiver extends BroadcastReceiver {
    final BatteryWallpaperEngine engine;

    ColorChangeReceiver(final BatteryWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        engine.refresh();
    }
}
