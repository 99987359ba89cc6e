/*
 * Reads and writes the color scheme settings in the app's default SharedPreferences. A custom
 * scheme is stored per uuid as a color count plus, for each color, an int value and picker X and Y
 * floats. These are keyed by stop indexes 0, 50 and 100. migrateLegacyColor turns the older single
 * custom color into such a scheme. Storing the current scheme name or a custom scheme is followed
 * by SchemeHolder.notifySchemeChanged, which clears the cached scheme and refreshes widgets and
 * the notification.
 */
package ch.garmevio.battery.core.settings;

import android.content.SharedPreferences;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import ch.garmevio.battery.core.battery_schemes_custom.CustomScheme;
import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.common.application.BaseApplication;

public class SettingsPrefs
{
    /**
     * Does work only while the legacy key exists, and removes that key at the end, so later calls
     * do nothing.
     */
    public static void migrateLegacyColor()
    {
        // migrates the legacy color setting from the old settings into new CustomScheme concept 
    	if(getPrefs().contains("KEY_BATTERY_CUSTOM_COLOR"))
    	{
    		// This editor only collects the removals of the four legacy keys. The scheme and its
    		// selection are committed first through their own editors.
    		SharedPreferences.Editor editor = getPrefs().edit();
    		
    		boolean enabled = getPrefs().getBoolean("KEY_BATTERY_CUSTOM_COLOR", false);
    		// Missing legacy values fall back to 0 for the color and both picker coordinates.
    		int color = getPrefs().getInt("KEY_BATTERY_CUSTOM_COLOR_VALUE", 0);
    		float x = getPrefs().getFloat("KEY_COLOR_PICKER_X", 0);
    		float y = getPrefs().getFloat("KEY_COLOR_PICKER_Y", 0);

    		int[] colors = new int[] { color };
    		PointF[] points = new PointF[] { new PointF(x, y) };

    		// The legacy color is stored as a one-color scheme under the default custom scheme id.
    		// Its count of 1 makes loadColors read only stop 0.
    		String schemeId = CustomSchemes.getDefaultSchemeId();
    		saveColorsAndPoints(schemeId, colors, points);

    		// if color was enabled, the migrated custom scheme is selected,
    		// otherwise the default scheme is selected
    		setCurrentSchemeName(enabled ? schemeId : CustomSchemes.getDefaultScheme().getKey());
    		
    		editor.remove("KEY_BATTERY_CUSTOM_COLOR");
    		editor.remove("KEY_BATTERY_CUSTOM_COLOR_VALUE");
    		editor.remove("KEY_COLOR_PICKER_X");
    		editor.remove("KEY_COLOR_PICKER_Y");
    		editor.commit();
    	}
    }
    
    public static String getCurrentSchemeName()
    {
    	// Returns the default scheme's key when no name is stored.
    	return getPrefs().getString("KEY_CURRENT_SCHEME_NAME", CustomSchemes.getDefaultScheme().getKey());
    }
	
    /**
     * Commits the name synchronously and then notifies, so the cleared cache loads the new name on
     * the next getColorScheme.
     */
    public static void setCurrentSchemeName(String name)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
	    editor.putString("KEY_CURRENT_SCHEME_NAME", name);
	    editor.commit();
        
	    SchemeHolder.notifySchemeChanged();
    }
    
    public static CustomScheme loadCustomScheme(String uuid, String title)
    {
    	// A count of 0, which includes a uuid never saved, means there is no stored scheme, and
    	// null is returned.
    	int colorCount = getPrefs().getInt("KEY_CUSTOM_SCHEME_#1_COLOR_COUNT".replace("#1", uuid), 0);
    	
    	CustomScheme scheme = null;
    	if(colorCount > 0)
    	{
    		int[] colors = loadColors(uuid, colorCount);
    		PointF[] points = loadPoints(uuid, colorCount);
    		
    		scheme = new CustomScheme(uuid, title, colors, points);
    	}
    	
    	return scheme;
    }
    
    /**
     * The stored keys come from the uuid argument. Saving also triggers a scheme-change
     * notification.
     */
    public static void saveCustomScheme(String uuid, CustomScheme scheme)
    {
    	int[] colors = scheme.getColors();
    	PointF[] points = scheme.getPoints();
    	saveColorsAndPoints(uuid, colors, points);
    	
	    SchemeHolder.notifySchemeChanged();
    }
    
    public static boolean isEditingTempSaved(String uuid)
    {
    	// Concatenating with "" turns a null uuid into the text "null" in the key instead of
    	// throwing.
    	return getPrefs().getBoolean("KEY_CUSTOM_SCHEME_#1_IS_EDITING_TEMP_SAVED".replace("#1", "" + uuid), false);
    }
    
    public static void setEditingTempSaved(String uuid, boolean isSaved)
    {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putBoolean("KEY_CUSTOM_SCHEME_#1_IS_EDITING_TEMP_SAVED".replace("#1", "" + uuid), isSaved);
    	editor.commit();
    }

    
    private static SharedPreferences getPrefs()
    {
    	return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());    	
    }
    
    private static String colorKey(String uuid, int index)
    {
    	// With uuid abc and index 50, this gives KEY_CUSTOM_SCHEME_abc_VALUE_50.
    	return "KEY_CUSTOM_SCHEME_#1_VALUE_#2".replace("#1", uuid).replace("#2", "" + index);
    }
    
    private static String pickerKey(String uuid, int index, PickerAxis axis)
    {
    	// Only the axis letter differs: with uuid abc, index 100 and Y, this gives
    	// KEY_CUSTOM_SCHEME_abc_PICKER_Y_100.
    	String key = (axis == PickerAxis.X) ? "KEY_CUSTOM_SCHEME_#1_PICKER_X_#2" : "KEY_CUSTOM_SCHEME_#1_PICKER_Y_#2";
    	return key.replace("#1", uuid).replace("#2", "" + index);
    }
    
    private static int[] loadColors(String uuid, int colorCount)
    {
		// colors are stored under the positions 0, 50 and 100
		int[] colors;
		// Any count other than 1 is read as the three stops 0, 50 and 100. Values that are absent
		// come back as 0.
		if(colorCount == 1)
		{
			colors = new int[] { getPrefs().getInt(colorKey(uuid, 0), 0) };
		}
		else 
		{
			colors = new int[] { 
				getPrefs().getInt(colorKey(uuid, 0), 0), 
				getPrefs().getInt(colorKey(uuid, 50), 0), 
				getPrefs().getInt(colorKey(uuid, 100), 0) };
		}
		return colors;
    }
    
    private static PointF[] loadPoints(String uuid, int colorCount)
    {
		// Point i is read at index i*50, so i = 0, 1, 2 map to 0, 50 and 100, the same as in
		// saveColorsAndPoints.
		PointF[] points = new PointF[colorCount];
		for(int i = 0; i < colorCount; i++)
		{
			String xKey = pickerKey(uuid, i * 50, PickerAxis.X);
			String yKey = pickerKey(uuid, i * 50, PickerAxis.Y);
			// Both coordinates must be stored; otherwise the point becomes (0,0) instead of mixing
			// a stored coordinate with a default one.
			if(getPrefs().contains(xKey) && getPrefs().contains(yKey))
			{
				float x = getPrefs().getFloat(xKey, 0);
				float y = getPrefs().getFloat(yKey, 0);
				points[i] = new PointF(x, y);
			}
			else
			{
				points[i] = new PointF(0,0);
			}				
		}
		return points;
    }
    
    private static void saveColorsAndPoints(String uuid, int[] colors, PointF[] points)
    {
    	// The points array must be at least as long as the colors array, or the loop throws
    	// ArrayIndexOutOfBoundsException. The count and all values go into one editor and one
    	// commit.
    	int colorCount = colors.length;
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("KEY_CUSTOM_SCHEME_#1_COLOR_COUNT".replace("#1", uuid), colorCount);
		for(int i = 0; i < colorCount; i++)
		{
			// Color i goes to stop i*50: three colors land at 0, 50 and 100, and one color lands
			// only at 0.
			editor.putInt(colorKey(uuid, i * 50), colors[i]);
			editor.putFloat(pickerKey(uuid, i * 50, PickerAxis.X), points[i].x);
			editor.putFloat(pickerKey(uuid, i * 50, PickerAxis.Y), points[i].y);
		}
		editor.commit();
    }
    public static int getEditingColorNumber(String uuid, int defaultColorNumber)
    {
    	// Returns defaultColorNumber when nothing is stored for this uuid.
    	return getPrefs().getInt("KEY_CUSTOM_SCHEME_#1_IS_EDITING_COLOR_NUMBER".replace("#1", uuid), defaultColorNumber);
    }
    
    public static void setEditingColorNumber(String uuid, int colorNumber)
    {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putInt("KEY_CUSTOM_SCHEME_#1_IS_EDITING_COLOR_NUMBER".replace("#1", uuid), colorNumber);
    	editor.commit();
    }
}
