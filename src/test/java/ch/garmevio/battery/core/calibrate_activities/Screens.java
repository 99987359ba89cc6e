/*
 * Drives and reads the Robolectric environment for other tests. network() rewrites the Wi-Fi and
 * mobile entries of the shadow ConnectivityManager and then broadcasts a connectivity change.
 * nextStarted(), dialogText() and tapInDialog() read what the app started or act on the latest
 * dialog. texts() walks a view tree depth first, and dialogText() builds on it.
 */
package ch.garmevio.battery.core.calibrate_activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ch.garmevio.testing.Ui;

/**
 * What the calibration and tester-tool tests share: the network state, the texts a screen or
 * dialog shows.
 */
public final class Screens
{
    private Screens()
    {
    }

    public static void network(boolean wifi, boolean mobile, boolean roaming)
    {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance takes the state, the type, subtype 0, available true and
        // connected as flagged. A false flag therefore gives an entry that is available but
        // disconnected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(mobile ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
        // Roaming is set only on the mobile entry, after it is built, because newInstance takes no
        // roaming argument.
        mobileInfo.setRoaming(roaming);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        // Both entries are in place before the broadcast, so anything reacting to it sees the
        // Wi-Fi and mobile states together.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.idle();
    }

    public static Intent nextStarted()
    {
        // Robolectric removes the intent it returns. Each call yields the next started activity,
        // or null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String dialogText()
    {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static void tapInDialog(String text)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.tap(dialog.getWindow().getDecorView(), text, 0);
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view)
    {
        // A view that is not VISIBLE drops its whole subtree. A visible TextView inside a GONE
        // layout is therefore left out.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // Buttons are TextViews too, so their labels count. A parent's text comes before its
        // children's: a dialog with the title "A" and a button "OK" gives "A\nOK\n".
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text += texts(((ViewGroup) view).getChildAt(i));
        return text;
    }
}
