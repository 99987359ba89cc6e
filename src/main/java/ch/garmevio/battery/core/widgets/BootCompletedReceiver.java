/*
 * Passes every broadcast straight to WidgetUpdater.updateAll without checking the intent's action,
 * so each broadcast it receives does the same work.
 */
package ch.garmevio.battery.core.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the boot broadcast and the 15 minute alarm. Both bring widgets, notification, alerts
 * and usage recording back and schedule the next alarm.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WidgetUpdater.updateAll(context);
	}
}
