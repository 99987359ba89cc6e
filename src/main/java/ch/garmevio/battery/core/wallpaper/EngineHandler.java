/*
 * A handler that refreshes a preview engine on every message. It reaches the engine through a weak
 * reference and skips it once it has been collected or when it is not a preview.
 */
package ch.garmevio.battery.core.wallpaper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class EngineHandler extends Handler {
    private WeakReference engineRef;

    EngineHandler(final BatteryWallpaperEngine engine) {
        engineRef = new WeakReference(engine);
    }

    @Override
    public void handleMessage(final Message message) {
        BatteryWallpaperEngine engine = (BatteryWallpaperEngine) engineRef.get();
        if (engine != null && engine.isPreview())
            engine.refresh();
    }
}
