package ch.garmevio.battery.core.widgets;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import ch.garmevio.battery.core.charge_level_alerts.ChargeAlertsService;
import ch.garmevio.battery.core.notifications.NotificationServiceManager;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.usage.BatteryUsageService;

import java.util.List;

/**
 * WidgetUpdater is a utility to update power widgets, notifications and battery alerts if required and to
 * make sure they are stopped if not required anymore.
 * 
 */
public class WidgetUpdater {

	/**
	 * Update em all
	 *
	 * @param context
	 */
	public static void updateAll(Context context) {
		// Each step rereads settings and starts or stops its component. Starting a running service
		// only delivers another start command, so repeated calls are fine.
		updateWidgets(context);
		updateNotifications(context);
		updateChargeAlerts(context);
		updateBatteryUsage(context);
		// Rescheduled on every call, which restarts the 15 minute countdown.
		scheduleRepeatingAlarm(context);
	}

	/**
	 * Update widgets
	 *
	 * @param context
	 */
	public static void updateWidgets(Context context) {
		if (BaseWidgetProvider.hasInstalledWidgets(context)) {
			UpdateWidgetService.startWidgetService(context);
		} else {
			UpdateWidgetService.stopWidgetService(context);
		}
	}

	/**
	 * Connects or disconnects the notification service
	 *
	 * @param context
	 */
	public static void updateNotifications(Context context) {
		if (Settings.isNotificationIconOn(context)
				|| Settings.isNotificationMoreOn(context)) {
			NotificationServiceManager.connect();
		} else {
			NotificationServiceManager.disconnect();
		}
	}

	/**
	 * Start or stop the battery level/charge alerts service
	 */
	public static void updateChargeAlerts(Context context) {
		if (Settings.hasLevelAlerts(context)) {
				ChargeAlertsService.startService(context);
		} else {
			ChargeAlertsService.stopService(context);
		}
	}

	/**
	 * Start battery usage service
	 * @param context
	 */
	public static void updateBatteryUsage(Context context) {
		BatteryUsageService.startService(context);
	}

	/**
	 * Checks if the given service is running
	 * 
	 * @param context
	 * @param classname
	 * @return true, if running. Otherwise false.
	 */
	public static boolean isServiceRunning(Context context, String classname) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (services != null) {
			for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
				// Only services in this process count, so a same-named class elsewhere is ignored.
				if (runningServiceInfo.pid == android.os.Process.myPid()) {
					if (runningServiceInfo.service.getClassName().equals(classname)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Registers a repeating alarm that broadcasts to BootCompletedReceiver
	 * every 15 minutes
	 * 
	 * @param context
	 */
	private static void scheduleRepeatingAlarm(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    // FLAG_CANCEL_CURRENT replaces the earlier intent with request code 1. A different request
	    // code would leave the earlier alarm scheduled.
	    PendingIntent intent = PendingIntent.getBroadcast(context, 1, 
	    	new Intent(context, BootCompletedReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

	    final long intervalMillis = 15 * 60 * 1000; // 15 min 
	    
	    // ELAPSED_REALTIME does not wake the device, so alarms during sleep fire at the next
	    // wakeup. The first alarm fires one interval from now.
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME, 
	    		SystemClock.elapsedRealtime() + intervalMillis,
	    		intervalMillis,
	    		intent);
	}
}
