/*
 * States of the single interstitial: being fetched, free to load, ready to show.
 */
package ch.garmevio.common.admediation;

enum InterstitialState {
    LOADING, IDLE, LOADED
}
