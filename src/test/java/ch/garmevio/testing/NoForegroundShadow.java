/*
 * A Robolectric Service shadow that drops startForeground when the id is 0 and passes every other
 * call on to ShadowService.
 */
package ch.garmevio.testing;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * The platform takes startForeground(0, null) and does nothing with it; Robolectric's shadow
 * would dereference the null notification. Other calls go to Robolectric's shadow.
 */
@Implements(Service.class)
public class NoForegroundShadow extends ShadowService
{
    @Implementation
    @Override
    protected void startForeground(int id, Notification notification) throws Exception
    {
        // Any nonzero id is passed through unchanged, even with a null notification.
        if (id != 0) super.startForeground(id, notification);
    }
}
