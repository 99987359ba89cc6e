/*
 * A wallpaper service that creates BatteryWallpaperEngine instances and holds the state they
 * share: the latest battery status and a static preview level set by the settings screen and by
 * preview touches. Engines register in the static engines map, which setLevel uses to refresh the
 * preview engine.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import java.util.Hashtable;
import java.util.Map;

public class BatteryWallpaperService extends WallpaperService
{
    // engines by key: 101 for the wallpaper, -101 for the preview
    static Map engines = new Hashtable(2);
    private static float level = 0.75f; // preview level (0..1)
    private static float levelStep = 0.01f;

    BatteryStatus batteryStatus;

    public static float getLevel()
    {
        return level;
    }

    public static void setLevel(Context c, float newLevel)
    {
        newLevel = (float) AndroidUtils.clamp(newLevel, 0.0, 1.0);

        float prevLevel = level;

        // redraw only if the rounded percentage changed
        if (Math.round(level * 100) != Math.round(newLevel * 100)) {
            // E.g. level 0.75 and newLevel 0.753 both round to 75, so nothing changes. 0.76 rounds
            // to 76, so it is stored and the preview refreshes.
            level = newLevel;
            levelStep = newLevel > prevLevel ? Math.abs(levelStep) : -Math.abs(levelStep);

            // refresh preview
            ((BatteryWallpaperEngine)engines.get((byte)-101)).refresh();
        }
    }

    @Override
    public Engine onCreateEngine()
    {
        return new BatteryWallpaperEngine(this);
    }
}
