/*
 * Binder returned to clients bound to UpdateNotificationService. Through it they can redraw the
 * notification, or replace or clear the service's static settings cache before redrawing.
 */
package ch.garmevio.battery.core.notifications;

import android.os.Binder;

public class NotificationServiceBinder extends Binder
{
	final UpdateNotificationService service;
	
	public NotificationServiceBinder(UpdateNotificationService service)
	{
		super();
		this.service = service;
	}
	
	public void refreshService()
	{
		// Nothing is redrawn until the service holds a battery reading. The settings are fetched
		// again through getSettings on each redraw.
		if(service.lastBatteryInfo != null)
		{
			NotificationSettings settings = service.getSettings();
			service.showNotification(service.lastBatteryInfo, settings);
		}
	}
	
	public void updateSettings(NotificationSettings settings)
	{
		UpdateNotificationService.cachedSettings = settings;
		refreshService();
	}
	
	public void clearSettings()
	{
		UpdateNotificationService.cachedSettings = null;
		refreshService();
	}
}
