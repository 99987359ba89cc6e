package ch.garmevio.battery.core.settings;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.notifications.NotificationServiceManager;
import ch.garmevio.battery.core.widgets.BaseWidgetProvider;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.schemes.ColorScheme;

public class SchemeHolder
{
	/**
	 * Filled lazily from the current scheme key and cleared by notifySchemeChanged.
	 */
	private static ColorScheme cachedScheme;

	public static ColorScheme getColorScheme()
	{
		if (cachedScheme == null)
		{
			cachedScheme = CustomSchemes.getScheme(SettingsPrefs.getCurrentSchemeName());
		}
		return cachedScheme;
	}

	public static void setColorScheme(ColorScheme scheme)
	{
		// Only the key is stored. The cache is reset through the change notification that
		// setCurrentSchemeName sends.
		SettingsPrefs.setCurrentSchemeName(scheme.getKey());
	}

	public static void notifySchemeChanged()
	{
		// The cache is cleared before anything is notified, so widgets and the notification reload
		// the new scheme.
		cachedScheme = null;
		Intent intent = new Intent("color_scheme_changed");
		LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
		BaseWidgetProvider.sendForceUpdate(BaseApplication.getInstance());
		NotificationServiceManager.refreshService();
	}

}
