/*
 * Static factories for LightingColorFilter that tint, brighten or scale colors by multiplying each
 * RGB channel, optionally adding an offset.
 */
package ch.garmevio.common.heavy;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;

public class ColorFilters {
	public static ColorFilter createTintFilter(int color) {
		return createLightingFilter(color, false);
	}

	public static ColorFilter createLightingFilter(int mulColor, boolean addColor) {
		// Adds a quarter of each channel; the mask drops bits shifted in from the neighbouring
		// byte, e.g. 0xFFFF8040 gives 0x3F3F2010.
		int addVal = addColor ? ((mulColor >> 2) & 0x3F3F3F3F) : 0;
		return new LightingColorFilter(mulColor, addVal);
	}
	
	public static ColorFilter createBrightnessFilter(float value) {
		// A value of 0.5 gives grey 127, which roughly halves every channel.
		int greyValue = (int)(255 * value);
		return new LightingColorFilter(Color.rgb(greyValue, greyValue, greyValue), 0);
	}
	
	public static ColorFilter createScaledFilter(int color, float scale) {
		int r = (int)(Color.red(color) *  scale);
		int g = (int)(Color.green(color) *  scale);
		int b = (int)(Color.blue(color) *  scale);
		return new LightingColorFilter(Color.rgb(r, g, b), 0);
	}
}
