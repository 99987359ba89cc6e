/*
 * Sits in a subpackage, so it must import the library's R explicitly, unlike the id classes in
 * ch.garmevio.common.
 */
package ch.garmevio.common.admediation;

import ch.garmevio.common.R;

/**
 * Ad views that an AdActivity layout holds, as aapt numbers them in R.id.
 */
public final class ViewIds {
    public static final int mAdClose = R.id.mAdClose;
    public static final int mAdGift = R.id.mAdGift;
    public static final int mForAdBanner = R.id.mForAdBanner;
    public static final int mForAdMediation = R.id.mForAdMediation;
}
