/*
 * Checks, under Robolectric with StoreApp as the application, the page and share links
 * StoreLauncher gives for each store id, and what StoreLauncher.open starts or toasts. links
 * assigns the static StoreApp.storeId before each lookup, so every assertion depends on the store
 * id set just before it.
 */
package ch.garmevio.common.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ch.garmevio.testing.StoreApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreApp.class)
public class StoreLauncherTest {

    /**
     * Joins four results with single spaces in a fixed order: getCurrentStoreUrl, then getStoreUrl
     * with first argument 3 and second 2, 3 and 4. When all four are empty strings the result is
     * exactly three spaces.
     */
    private static String links(int storeId) {
        // StoreApp's store reads this static each time getStoreId is called, so it must be set
        // before the getters below run.
        StoreApp.storeId = storeId;
        return StoreLauncher.getCurrentStoreUrl() + " " + StoreLauncher.getStoreUrl(3, 2) + " " + StoreLauncher.getStoreUrl(3, 3) + " " + StoreLauncher.getStoreUrl(3, 4);
    }

    @Test
    public void eachStoreHasItsPagesAndShareLinks() {
        assertEquals("market://details?id=com.appvendor.battery.free market://details?id=com.appvendor.battery.pro"
                + " http://i.shortlinks.example/abatterymail http://www.appvendor.example/fb/links/aledflashmail/abatterymail", links(0));
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.appvendor.battery.free http://www.amazon.com/gp/mas/dl/android?p=com.appvendor.battery.pro"
                + " http://i.shortlinks.example/amzbatterymail http://www.appvendor.example/fb/links/aledflashmail/amzbatterymail", links(1));
        assertEquals("samsungapps://ProductDetail/com.appvendor.battery.free samsungapps://ProductDetail/com.appvendor.battery.pro"
                + " http://i.shortlinks.example/sambatterymail http://www.appvendor.example/fb/links/aledflashmail/sambatterymail", links(2));
        assertEquals("appvendor://tstore/TSTORE_PRODUCT_ID_3_FREE appvendor://tstore/TSTORE_PRODUCT_ID_3_PRO"
                + " http://i.shortlinks.example/tstbatterymail http://www.appvendor.example/fb/links/aledflashmail/tstbatterymail", links(3));
        // Store id 4 gives an empty string for all four links, which leaves only the three
        // separating spaces.
        assertEquals("   ", links(4));
    }

    @Test
    public void openShowsThePageInTheStoreAppOrSaysThereIsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoreLauncher.open(activity, "market://details?id=com.appvendor.battery.free");
        // getNextStartedActivity removes the intent from Robolectric's queue, so each check sees
        // only the intent from the open call just before it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.appvendor.battery.free", page.getDataString());

        // This scheme is not opened as a view of the link: the asserts below show an explicit
        // intent to a fixed component, with the product id inside a byte-array extra.
        StoreLauncher.open(activity, "appvendor://tstore/TSTORE_PRODUCT_ID_3_FREE");
        Intent tstore = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.skt.skaf.A000Z00040.A000Z00040", tstore.getComponent().getClassName());
        assertEquals("COLLAB_ACTION", tstore.getAction());
        // The extra holds raw bytes; decoding them with the default charset works here because the
        // expected text is plain ASCII.
        assertEquals("PRODUCT_UPDATE/TSTORE_PRODUCT_ID_3_FREE/0", new String(tstore.getByteArrayExtra("com.skt.skaf.COL.URI")));

        // From here Robolectric starts an activity only if an installed one resolves the intent,
        // and none handle these links, so open must show a toast naming the store instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        StoreLauncher.open(activity, "market://details?id=com.appvendor.battery.free");
        assertEquals("Cannot find Google Play or analog on your device", ShadowToast.getTextOfLatestToast());
        StoreLauncher.open(activity, "samsungapps://ProductDetail/com.appvendor.battery.free");
        assertEquals("Cannot find 'Samsung Apps' on your device", ShadowToast.getTextOfLatestToast());
    }
}
