/*
 * Holds the wallpaper's display options as int codes, plus a custom foreground color and its
 * picker position, and stores them in the "WALLPAPER_PREFS" shared preferences. The cycle methods
 * step each option through its codes in a fixed order. load and save use the same seven keys, so a
 * save followed by a load restores every field. registerListener and unregisterListener let
 * callers follow changes to that preferences file, for example to re-render after a save.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class WallpaperSettings 
{
	public static final int SEPARATOR_NONE = 0;
	public static final int SEPARATOR_HARD_LINE = 1;
	public static final int SEPARATOR_SHADE = 2;
	
	public static final int PERCENTAGE_NONE = 0;
	public static final int PERCENTAGE_SMALL = 1;
	public static final int PERCENTAGE_LARGE = 2;
	
	public static final int BACKGROUND_COLORS_BRIGHT = 0;
	public static final int BACKGROUND_COLORS_DARK = 1;
	public static final int BACKGROUND_COLORS_FOREGROUND_40P = 2;
	public static final int BACKGROUND_COLORS_FOREGROUND_15P = 3;

	public static final int FOREGROUND_COLORS_DEFAULT = 0;
	public static final int FOREGROUND_COLORS_CUSTOM = 1;
	
	/**
	 * Holds one of the SEPARATOR_ codes; WallpaperRenderer compares it against those constants.
	 */
	public int separator;
	public int percentage;
	public int backgroundColorMode;
	
	public int foregroundColorMode;
	
	public int foregroundCustomColor;
	/**
	 * Only the picker position: WallpaperRenderer reads neither coordinate, it uses only the mode
	 * and the custom color.
	 */
	public float foregroundPickerX;
	public float foregroundPickerY;
	
	public WallpaperSettings()
	{
	}
	
	/**
	 * Cycles NONE, HARD_LINE, SHADE, then NONE again; any other value resets to NONE.
	 */
	public void cycleSeparator()
	{
		switch ( separator )
		{
		case WallpaperSettings.SEPARATOR_NONE:
			separator = WallpaperSettings.SEPARATOR_HARD_LINE;
			break;
			
		case WallpaperSettings.SEPARATOR_HARD_LINE:
			separator = WallpaperSettings.SEPARATOR_SHADE;
			break;
			
		default:
			separator = WallpaperSettings.SEPARATOR_NONE;
			break;
		}
	}
	
	/**
	 * NONE, SMALL, LARGE, then NONE again; any other value resets to NONE.
	 */
	public void cyclePercentage()
	{
		switch ( percentage )
		{
		case WallpaperSettings.PERCENTAGE_NONE:
			percentage = WallpaperSettings.PERCENTAGE_SMALL;
			break;
			
		case WallpaperSettings.PERCENTAGE_SMALL:
			percentage = WallpaperSettings.PERCENTAGE_LARGE;
			break;
			
		default:
			percentage = WallpaperSettings.PERCENTAGE_NONE;
			break;
		}
	}
	
	/**
	 * Cycles BRIGHT, DARK, FOREGROUND_40P, FOREGROUND_15P, then BRIGHT again; any other value
	 * resets to BRIGHT.
	 */
	public void cycleBackgroundColorMode()
	{
		switch ( backgroundColorMode )
		{
		case WallpaperSettings.BACKGROUND_COLORS_BRIGHT:
			backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_DARK;
			break;
			
		case WallpaperSettings.BACKGROUND_COLORS_DARK:
			backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_40P;
			break;
			
		case WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_40P:
			backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_15P;
			break;
			
		default:
			backgroundColorMode = WallpaperSettings.BACKGROUND_COLORS_BRIGHT;
			break;
		}
	}
	
	/**
	 * Sets all four foreground fields together so the mode, color and picker position stay
	 * consistent. Nothing is written until save is called.
	 */
	public void setForegroundColor(int mode, int customColor, float pickerX, float pickerY)
	{
		foregroundColorMode = mode;
		foregroundCustomColor = customColor;
		foregroundPickerX = pickerX;
		foregroundPickerY = pickerY;
	}
	
	// PERSISTENCY
	
	public static WallpaperSettings load(Context context)
	{
		// Missing keys give: shade separator, small percentage, background at 40% foreground,
		// default foreground colors, white custom color.
		WallpaperSettings settings = new WallpaperSettings();
		
		// The file name and keys must match those in save and the listener methods, or stored
		// values are no longer found.
		SharedPreferences prefs = context.getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
		settings.separator = prefs.getInt("mSeparator", WallpaperSettings.SEPARATOR_SHADE);
		settings.percentage = prefs.getInt("mPercentage", WallpaperSettings.PERCENTAGE_SMALL);
		settings.backgroundColorMode = prefs.getInt("mBackgroundColorMode", WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_40P);
		settings.foregroundColorMode = prefs.getInt("mForegroundColorMode", WallpaperSettings.FOREGROUND_COLORS_DEFAULT);
		settings.foregroundCustomColor = prefs.getInt("mForegroundCustomColor", Color.WHITE);
		// The picker position defaults to 0, 0 when nothing has been stored.
		settings.foregroundPickerX = prefs.getFloat("mForegroundCustomColorPickerX", 0);
		settings.foregroundPickerY = prefs.getFloat("mForegroundCustomColorPickerY", 0);
		
		return settings;
	}
	
	public void save(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("mSeparator", separator);
		editor.putInt("mPercentage", percentage);
		editor.putInt("mBackgroundColorMode", backgroundColorMode);
		editor.putInt("mForegroundColorMode", foregroundColorMode); 
		editor.putInt("mForegroundCustomColor", foregroundCustomColor);
		editor.putFloat("mForegroundCustomColorPickerX", foregroundPickerX);
		editor.putFloat("mForegroundCustomColorPickerY", foregroundPickerY);
		// commit writes synchronously on the calling thread; listeners registered on this file are
		// then told which keys changed.
		editor.commit();
	}
	
	/**
	 * SharedPreferences holds listeners only weakly, so the caller must keep its own reference,
	 * and must pass the same object to unregisterListener.
	 */
	public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		SharedPreferences prefs = context.getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}
	
	public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		SharedPreferences prefs = context.getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
