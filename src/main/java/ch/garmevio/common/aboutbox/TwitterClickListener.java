/*
 * Handles the Twitter button: it starts an ACTION_VIEW intent for a fixed profile URL from the
 * fragment, so any app handling that link opens it, then logs an analytics event.
 */
package ch.garmevio.common.aboutbox;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;

class TwitterClickListener implements View.OnClickListener {
    final AboutBox_AboutFragment fragment;

    TwitterClickListener(AboutBox_AboutFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("http://twitter.com/#!/appmaker_dev");
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(twitterIntent);
        AnalyticsTracker.trackEvent("AboutTabButtonClick", "Twitter");
    }
}
