/*
 * Opens the more-apps tab against the server run by the JUnit rule and checks the whole path. The
 * list is downloaded, shown with names and icons, and written unchanged to the cache file. The URL
 * it came from is stored in preferences. The fragment is found through the activity's fragment
 * manager. The expected list is read from the server's data directory, so the cache can be
 * compared with what was served.
 */
package ch.garmevio.common.aboutbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.testing.StandInServer;
import ch.garmevio.testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsNetworkTest
{
    /**
     * The rule is public and annotated so JUnit starts it before each test and stops it after.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theMoreAppsTabDownloadsCachesAndShowsTheListWithItsIcons() throws Exception
    {
        // A download that an earlier test started may have left its static flag set.
        AboutBox_MoreAppsFragment.loading = false;
        Application app = RuntimeEnvironment.getApplication();
        AboutBox box = Robolectric.buildActivity(AboutBox.class, new Intent(app, AboutBox.class).putExtra("Tab", 1))
                .setup().get();
        Ui.idle();

        // If several more-apps fragments were attached the last one found would win; one is
        // expected.
        ListView list = null;
        for (Fragment fragment : box.getFragmentManager().getFragments()) {
            if (fragment instanceof AboutBox_MoreAppsFragment) {
                list = ((AboutBox_MoreAppsFragment) fragment).getListView();
            }
        }

        List<String> names = new ArrayList<String>();
        // Starts at 1 because row 0 is the header, so only the app names are collected, in list
        // order.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ResourceIds.mName)).getText().toString());
        }
        assertEquals("[LED Flash, Quick Notes, Soft Alarm]", names.toString());
        ImageView downloaded = (ImageView) list.getChildAt(2).findViewById(ResourceIds.mImage);
        // The second app row's icon must be a bitmap 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) downloaded.getDrawable()).getBitmap().getWidth());

        String served = new String(Files.readAllBytes(new File("stubs/server/data/applist.txt").toPath()),
                StandardCharsets.UTF_8);
        // The cache file must hold exactly the text the server sent.
        assertEquals(served, AndroidUtils.readStream(app.openFileInput("AboutBox.MoreApps.Cache.File")));
        String cacheUrl = app.getSharedPreferences("CACHE_PREFERENCES", 0).getString("CACHE_URL", "");
        // Only the prefix is checked, as passed through serverUrl; the part of the URL after it is
        // not fixed by this test.
        assertTrue(cacheUrl, cacheUrl.startsWith(AndroidUtils.serverUrl("http://www.appvendor.example/applist_")));
    }
}
