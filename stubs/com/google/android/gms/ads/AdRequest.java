package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served): an ad request. No ad network is asked here, so it
 * carries nothing; the test devices it names have no one to tell.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
