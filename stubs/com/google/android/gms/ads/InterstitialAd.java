package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (not served): an interstitial that shows the banner's plain box
 * full screen; closing it reports onAdClosed. Loading behaves as for AdView.
 */
public final class InterstitialAd implements DialogInterface.OnDismissListener {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Marked loaded at once from the id alone, whereas the real class waits for a network
        // fetch and throws IllegalStateException if no id is set.
        loaded = adUnitId != null && adUnitId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new AdLoadResult(adListener, adUnitId));
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(new AdView(context));
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
