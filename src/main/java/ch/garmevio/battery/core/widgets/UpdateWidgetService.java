/*
 * A started service that listens for battery changes and keeps the latest status in a static
 * field. On each change it broadcasts a normal widget update, and the providers read the status
 * back through getCurrentInfo. START_STICKY asks the system to restart the service after it is
 * killed. getCurrentInfo returns null until the first battery event arrives.
 */
package ch.garmevio.battery.core.widgets;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

public class UpdateWidgetService extends Service implements BatteryListener {

	private static BatteryStatus currentInfo;
	private BatteryReceiver monitor;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
    public void onCreate()
	{
        super.onCreate();
        
        monitor = new BatteryReceiver();
        monitor.register(getApplicationContext(), this);
        
		startForeground(0, null);
    }

	@Override
    public void onDestroy()
	{
        super.onDestroy();
        // Undoes the registration made in onCreate.
        monitor.unregister(getApplicationContext());
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    return START_STICKY;
	}
	
	public static void startWidgetService(Context context)
	{
		Intent intent = new Intent(context, UpdateWidgetService.class);
		context.startService(intent);
	}
	
	public static void stopWidgetService(Context context)
	{
		Intent intent = new Intent(context, UpdateWidgetService.class);
		context.stopService(intent);
	}

	@Override
	public void onBatteryChanged(BatteryStatus info) {
		currentInfo = info;
		BaseWidgetProvider.sendNormalUpdate(this);
	}

	public static boolean isAvailable() {
		return true;
	}

	public static BatteryStatus getCurrentInfo() {
		return currentInfo;
	}
}
