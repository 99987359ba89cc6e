/*
 * Checks what each share button on ShareActivity starts. Twitter gets a view intent, mail and the
 * generic share send the same body, and review opens the store page. Google+ shows only once the
 * store package is installed and then opens its own store link. The Facebook button only reports
 * the share in a toast. Buttons may wrap their intent in a chooser, which the helper unwraps.
 */
package ch.garmevio.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** What the button starts, unwrapped from the app chooser. */
    private static Intent shared(ShareActivity share, int button) {
        share.findViewById(button).performClick();
        Intent started = shadowOf(share).getNextStartedActivity();
        // Chooser intents carry the real intent in EXTRA_INTENT; any other intent is returned as
        // it was started.
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void sharesByTwitterMailAndOtherAppsAndLeadsToTheReview() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The shared body is an intro line, the app name and the link, with the link followed by a
        // space and a newline.
        String body = "I use this app and I like it. Have a look:\nBattery\nhttp://i.shortlinks.example/abatterymail \n";

        Intent tweet = shared(share, R.id.mShareTwitter);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet text is shorter than the body and is Uri-encoded into the query; it keeps the
        // link's trailing space and newline.
        assertEquals("http://twitter.com/intent/tweet?source=webclient&text=" + Uri.encode("I like Battery: http://i.shortlinks.example/abatterymail \n"), tweet.getDataString());

        Intent mail = shared(share, R.id.mShareEmail);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Have a look at this app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));

        Intent generic = shared(share, R.id.mShareGeneric);
        assertEquals(Intent.ACTION_SEND, generic.getAction());
        assertEquals(body, generic.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("Leave a review on Google Play", ((android.widget.Button) share.findViewById(R.id.mLeaveReviewOnMarket)).getText());
        // The review button opens the store's details page for the app's package.
        assertEquals("market://details?id=com.appvendor.battery.free", shared(share, R.id.mLeaveReviewOnMarket).getDataString());
    }

    @Test
    public void googlePlusShowsWithAMarketAndFacebookReportsTheShare() {
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        ShareActivity share = controller.get();
        // Google+ stays hidden while no store package is installed.
        assertFalse(share.findViewById(R.id.mShareGooglePlus).isShown());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        // A pause and resume makes the screen check installed packages again, so the newly
        // installed store package counts.
        controller.pause().resume();
        assertTrue(share.findViewById(R.id.mShareGooglePlus).isShown());
        assertEquals("market://details?id=com.google.android.apps.plus", shared(share, R.id.mShareGooglePlus).getDataString());

        share.findViewById(R.id.mShareFacebook).performClick();
        // The Facebook click is checked only through the toast it shows.
        assertEquals("Shared on Facebook", ShadowToast.getTextOfLatestToast());
    }
}
