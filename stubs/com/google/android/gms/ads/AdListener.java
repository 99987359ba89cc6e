package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served): the callbacks of a banner or an interstitial. Every
 * callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
