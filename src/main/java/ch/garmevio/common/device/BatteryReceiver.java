/*
 * Forwards battery-change broadcasts to one BatteryListener, wrapping each intent in a new
 * BatteryStatus. The register method sets the listener and unregister clears it, so broadcasts
 * after unregistering are dropped.
 */
package ch.garmevio.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryReceiver extends BroadcastReceiver
{

    private BatteryListener listener;

    public void register(Context ctx, BatteryListener listener)
    {
        ctx.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.listener = listener;
    }

    public void unregister(Context ctx)
    {
        try
        {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // calling unregister twice is harmless.
            ctx.unregisterReceiver(this);
        } catch (IllegalArgumentException e)
        {
            // Ignore, receiver was not registered
        }
        listener = null;
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if (listener != null)
        {
            listener.onBatteryChanged(new BatteryStatus(intent));
        }
    }

}
