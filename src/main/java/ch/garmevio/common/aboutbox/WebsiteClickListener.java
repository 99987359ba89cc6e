/*
 * Handles the web button: it starts an ACTION_VIEW intent for a fixed website URL from the
 * fragment, letting the system pick a browser or other handler, then logs a Web analytics event.
 */
package ch.garmevio.common.aboutbox;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ch.garmevio.common.analytics.AnalyticsTracker;

class WebsiteClickListener implements View.OnClickListener {
    final AboutBox_AboutFragment fragment;

    WebsiteClickListener(AboutBox_AboutFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("http://www.appmaker.example");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(webIntent);
        AnalyticsTracker.trackEvent("AboutTabButtonClick", "Web");
    }
}
