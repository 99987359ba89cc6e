/*
 * Keeps NotificationServiceManager.service in step with the binding: it holds the received binder
 * after connecting and is null after a disconnect.
 */
package ch.garmevio.battery.core.notifications;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class NotificationServiceConnection implements ServiceConnection
{
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
        // A binder of any other type makes this cast throw ClassCastException.
        NotificationServiceManager.service = (NotificationServiceBinder)binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
        NotificationServiceManager.service = null;
	}

	NotificationServiceConnection()
	{
		super();
	}
}
