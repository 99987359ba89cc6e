/*
 * Shadows Toast for these tests so that a null text becomes an empty one before Robolectric's
 * toast gets it.
 */
package ch.garmevio.battery.core.testertools;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast rejects a null text, which the platform takes as empty: the data generator
 * makes its reusable toast that way and sets the text before each show.
 */
@Implements(Toast.class)
public class EmptyToast extends ShadowToast
{
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration)
    {
        // Only the text changes, and context and duration pass through as given.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
