package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served): tells a listener how a load ended. It succeeds when
 * an ad unit id was given.
 */
class AdLoadResult implements Runnable {
    private final AdListener listener;
    private final String adUnitId;

    AdLoadResult(AdListener listener, String adUnitId) {
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (adUnitId == null || adUnitId.length() == 0) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            listener.onAdLoaded();
        }
    }
}
