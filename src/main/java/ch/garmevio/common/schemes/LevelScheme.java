/*
 * Holds a key, a string resource id and a colour array, all fixed at construction, and answers
 * every level query by passing the array to interpolateColor.
 */
package ch.garmevio.common.schemes;

import ch.garmevio.common.application.BaseApplication;

/**
 * A built-in scheme: colours spread evenly from level 0 to level 1 and blended between.
 */
class LevelScheme extends ColorScheme {
    private final String key;
    private final int titleId;
    private final int[] colors;

    LevelScheme(String key, int titleId, int[] colors) {
        this.key = key;
        this.titleId = titleId;
        this.colors = colors;
    }

    @Override
    public int getColor(float level) {
        return interpolateColor(colors, level);
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getTitle() {
        // The title is resolved through the application on every call rather than stored, so it
        // follows the current resources.
        return BaseApplication.getInstance().getString(titleId);
    }
}
