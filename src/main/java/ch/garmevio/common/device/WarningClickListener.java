/*
 * Records the SD-card warning as seen when its dialog button is clicked.
 */
package ch.garmevio.common.device;

import android.content.Context;
import android.content.DialogInterface;

class WarningClickListener implements DialogInterface.OnClickListener
{

    private Context appContext;

    public WarningClickListener(Context context)
    {
        // Keeps the application context so the listener does not hold on to the activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SdCardWarning.markUserWarned(appContext);
    }

}
