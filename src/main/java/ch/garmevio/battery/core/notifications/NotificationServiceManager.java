package ch.garmevio.battery.core.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import ch.garmevio.battery.core.widgets.WidgetUpdater;
import ch.garmevio.common.application.BaseApplication;

public class NotificationServiceManager
{
	/**
	 * Null until onServiceConnected runs, so every call through it checks for null first.
	 */
	static NotificationServiceBinder service;

    private static ServiceConnection connection = new NotificationServiceConnection();
    
    public static void connect()
    {
    	Context context = BaseApplication.getInstance();
        // Binds when the service is not running yet. Otherwise it only redraws with the current
        // settings.
        if(!WidgetUpdater.isServiceRunning(context, UpdateNotificationService.class.getName()))
        {
        	context.bindService(new Intent(context, UpdateNotificationService.class), 
        		connection, Context.BIND_AUTO_CREATE);
        }
        else
        {
        	refreshService();
        }
    }
    
    public static void refreshService()
    {
    	Context context = BaseApplication.getInstance(); 
        // This is a no-op when the service is stopped or the binder has not connected yet.
        if(WidgetUpdater.isServiceRunning(context, UpdateNotificationService.class.getName()))
        {
            if(service != null)
            {
                service.refreshService();
            }
        }
    }
    
    public static void applySettings(NotificationSettings settings)
    {
    	Context context = BaseApplication.getInstance(); 
        // If we're to show anything at all, turn on monitoring service
        if(settings.showIcon || settings.showMore)
        {
            // The first start receives the settings as the "notif_set" extra. A running service
            // receives them through the binder instead.
            if(!WidgetUpdater.isServiceRunning(context, UpdateNotificationService.class.getName()))
            {
                Intent intent = new Intent(context, UpdateNotificationService.class);
                intent.putExtra("notif_set", settings);
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
            else
            {
                // Service already running, refresh settings
                if(service != null)
                {
                    // If the service runs but the binder is still connecting, this update is
                    // skipped.
                    service.updateSettings(settings);
                }
            }
        }
        else
        {
            disconnect();
        }
    }
    
    public static void resetService()
    {
    	Context context = BaseApplication.getInstance(); 
        if(WidgetUpdater.isServiceRunning(context, UpdateNotificationService.class.getName()))
        {
            if(service != null)
            {
                // Drops the cached settings so the service falls back to getSettings.
                service.clearSettings();
            }
        }
    }
    
    public static void disconnect()
    {
    	Context context = BaseApplication.getInstance();
        // Not showing anything, kill notification service
        if(WidgetUpdater.isServiceRunning(context, UpdateNotificationService.class.getName()))
        {
            // Unbinding is attempted even while the binder is still connecting, as the binding
            // alone keeps the service alive. Any exception it throws, such as an
            // IllegalArgumentException for an unregistered connection, is ignored. The old binder
            // is dropped, so updates are skipped until a new one connects.
            try { context.unbindService(connection); } catch(Exception e) {}
            service = null;
            // The service is stopped after unbinding, so it does not stay alive through the
            // binding.
            context.stopService(new Intent(context, UpdateNotificationService.class));
        }    	
    }
}
