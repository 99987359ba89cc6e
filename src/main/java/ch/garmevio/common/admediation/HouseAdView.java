/*
 * Self-promotion view shown in place of the ad banner. It inflates a layout, sets the top line
 * according to whether pro features exist, and shows a random buy option from the application in
 * the bottom line. While resumed, RotateTextTask and RotateTextRunnable swap that option every
 * minute. A click on the heart, the banner area or the container opens settings when pro features
 * exist, otherwise the store page, and then logs an analytics event.
 */
package ch.garmevio.common.admediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;

import ch.garmevio.common.R;
import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.store.StoreLauncher;

public class HouseAdView extends LinearLayout implements View.OnClickListener {

    private Timer rotationTimer;
    private TextView adText;

    public HouseAdView(Context context) {
        super(context);

        View.inflate(context, R.layout.admediation_custom_buy_pro, this);

        TextView topText = (TextView) findViewById(R.id.mTextTop);
        boolean proFeatures = BaseApplication.getInstance().hasProFeatures();
        topText.setText(proFeatures ? R.string.get_pro_features : R.string.get_pro_button);

        adText = (TextView) findViewById(R.id.mTextBottom);

        setGravity(Gravity.CENTER);
        BaseApplication app = (BaseApplication)context.getApplicationContext();
        List<String> buyOptions = app.getBuyOptions();
        // Math.random() is in [0,1), so the index runs from 0 to size-1; for example, 3 options
        // give 0, 1 or 2. An empty list makes get(0) throw IndexOutOfBoundsException.
        adText.setText(buyOptions.get((int) (Math.random() * buyOptions.size())));
        findViewById(R.id.mCustomBuyPro).setOnClickListener(this);

        View heart = findViewById(R.id.mAdHeart);
        View banner = findViewById(R.id.mAdBanner);
        heart.setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view's context is cast to Activity, so the view must be created with an activity
        // context.
        Activity activity = (Activity)v.getContext();
        BaseApplication app = (BaseApplication)activity.getApplication();
        if (app.hasProFeatures()) {
            Intent i = new Intent(activity, app.getSettingsActivityClass());
            activity.startActivity(i);
        } else {
            String url = StoreLauncher.getStoreUrl(BaseApplication.getInstance().getVersionCode(), 2);
            StoreLauncher.open(getContext(), url);
        }
        // Only the heart has its own event name; the banner area and the container share the other
        // one.
        if (v.getId() == R.id.mAdHeart) {
            AnalyticsTracker.trackEvent ("CustomEvent", "CustomBuyProHeartClicked");
        } else {
            AnalyticsTracker.trackEvent ("CustomEvent", "CustomBuyProClicked");
        }
    }

    final void rotateText() {
        BaseApplication app = (BaseApplication)getContext().getApplicationContext();
        List<String> buyOptions = app.getBuyOptions();
        String text = buyOptions.get((int) (Math.random() * buyOptions.size()));
        adText.setText(text);
    }

    private void cancelRotationTimer() {
        if (rotationTimer != null) {
            rotationTimer.cancel();
            rotationTimer = null;
        }
    }

    private void scheduleRotationTimer() {
        if (rotationTimer == null) {
            rotationTimer = new Timer();
            // The first rotation happens at once, then every 60 s. The null check keeps a single
            // timer.
            rotationTimer.scheduleAtFixedRate(new RotateTextTask(this), 0, 60 * 1000);
        }
    }

    /**
     * Called from BannerAdManager.attachBanner; pauseRotation is called from detachBanner.
     */
    void resumeRotation() {
        scheduleRotationTimer();
    }

    void pauseRotation() {
        cancelRotationTimer();
    }
}
