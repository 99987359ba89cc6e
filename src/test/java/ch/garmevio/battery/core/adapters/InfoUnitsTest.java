/*
 * Checks the lists of info units the app offers: their labels in order, that every unit except the
 * empty one has an icon, how the estimation list changes with telephony and connectivity, and that
 * units survive a round trip through a parcel.
 */
package ch.garmevio.battery.core.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoUnitsTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects labels in list order and, as a side check, asserts an icon for each unit except
     * InfoUnitEmpty.
     */
    private List<String> labels(List units)
    {
        List<String> labels = new ArrayList<>();
        for (Object unit : units)
        {
            labels.add(((InfoUnit) unit).label);
            if (!(unit instanceof InfoUnitEmpty))
                assertNotNull(((InfoUnit) unit).getIcon(context));
        }
        return labels;
    }

    @Test
    public void theUnitListsNameEachChoiceWithItsIcon()
    {
        assertEquals(Arrays.asList("Charge level", "Time estimation…", "Hardware information…", "Battery only"),
                labels(InfoUnitCategory.createList(context)));
        assertEquals(Arrays.asList("Temperature", "Voltage", "Time since last charge"), labels(InfoUnitAdditional.createList(context, false)));
        // Passing true yields five additional units instead of three.
        assertEquals(5, labels(InfoUnitAdditional.createList(context, true)).size());
        assertEquals(Arrays.asList("Browsing WiFi", "Browsing Mobile", "Music", "Video", "Current usage", "Standby",
                "Time to charge AC", "Time to charge USB", "2D games", "3D games", "Reading", "GPS navigation",
                "LED flashlight", "VoIP Talk time WiFi", "VoIP Talk time Mobile", "Video chat", "Taking photos",
                "Recording video", "Online radio WiFi", "Online radio Mobile", "Recording voice"),
                labels(InfoUnitEstimation.createList(context)));
    }

    @Test
    public void estimationsFollowTelephonyAndTheNetwork()
    {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With telephony and no active network, the list starts with WiFi browsing, music, video
        // and three talk-time rows by generation. Browsing Mobile and Online radio Mobile are
        // absent, yet the total stays at 21.
        List<String> labels = labels(InfoUnitEstimation.createList(context));
        assertEquals(Arrays.asList("Browsing WiFi", "Music", "Video", "Talk time 2G", "Talk time 3G", "Talk time 4G"), labels.subList(0, 6));
        assertEquals(21, labels.size());
        assertEquals(-1, labels.indexOf("Online radio Mobile"));
    }

    @Test
    public void aUnitComesBackFromAParcelAsTheSameChoice()
    {
        List units = new ArrayList();
        units.add(new InfoUnitEstimation(InfoUnitEstimation.TYPE_ESTIMATION_GPSNAV, context, null));
        units.add(new InfoUnitAdditional(InfoUnitAdditional.TYPE_VOLTAGE, context));
        units.add(new InfoUnitEmpty());
        Parcel parcel = Parcel.obtain();
        // Writes each unit, then rewinds to the start so createTypedArrayList reads them back
        // through InfoUnit.CREATOR in the same order.
        parcel.writeTypedList(units);
        parcel.setDataPosition(0);
        List copies = parcel.createTypedArrayList(InfoUnit.CREATOR);
        // The empty unit comes back labelled None.
        assertEquals(Arrays.asList("GPS navigation", "Voltage", "None"), labels(copies));
        // getType gives the unit's kind, additional item, while the type field keeps the specific
        // choice, voltage.
        assertEquals(InfoUnitFactory.TYPE_ADDITIONAL_ITEM, ((InfoUnit) copies.get(1)).getType());
        assertEquals(InfoUnitAdditional.TYPE_VOLTAGE, ((InfoUnit) copies.get(1)).type);
    }
}
