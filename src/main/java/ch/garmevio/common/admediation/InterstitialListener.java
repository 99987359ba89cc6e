/*
 * Feeds load results back into InterstitialAdManager's state. A success sets LOADED and, when
 * showWhenLoaded was asked for, shows the ad at once, which returns the state to IDLE. A failure
 * sets IDLE so a new load can start.
 */
package ch.garmevio.common.admediation;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final InterstitialAdManager manager;
    final boolean showWhenLoaded;
    InterstitialListener(InterstitialAdManager manager, boolean showWhenLoaded) {
        this.manager = manager;
        this.showWhenLoaded = showWhenLoaded;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        manager.state = InterstitialState.LOADED;
        if (showWhenLoaded) {
            manager.showInterstitial();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.state = InterstitialState.IDLE;
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }
}
