package ch.garmevio.battery.core.calibrate_activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ch.garmevio.battery.core.calibrate.InternetMobileCalibrationFactory;
import ch.garmevio.battery.core.calibrate.InternetWifiCalibrationFactory;
import ch.garmevio.battery.core.calibrate.MusicCalibrationTest;
import ch.garmevio.battery.core.calibrate.VideoCalibrationTest;
import ch.garmevio.battery.core.usage.UsageRows;

/**
 * What the calibration and tester-tool tests share: a fresh start for the app's singletons (they
 * outlive a test's application; the stores through UsageRows), the network state, and finding and
 * tapping views by their text.
 */
public final class Screens
{
    private Screens()
    {
    }

    public static void reset()
    {
        UsageRows.fresh();
        for (Class<?> holder : new Class<?>[] { MusicCalibrationTest.class, VideoCalibrationTest.class,
                InternetWifiCalibrationFactory.class, InternetMobileCalibrationFactory.class })
            ReflectionHelpers.setStaticField(holder, "instance", null);
    }

    public static void network(boolean wifi, boolean mobile, boolean roaming)
    {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(mobile ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
        mobileInfo.setRoaming(roaming);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String dialogText()
    {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the n-th view showing the text (or the view holding it that takes taps). */
    public static void tap(View root, String text, int n)
    {
        List<View> found = new ArrayList<View>();
        collect(root, text, found);
        View view = found.get(n);
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    public static void tapInDialog(String text)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text, 0);
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text += texts(((ViewGroup) view).getChildAt(i));
        return text;
    }

    private static void collect(View view, String text, List<View> found)
    {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text, found);
    }
}
