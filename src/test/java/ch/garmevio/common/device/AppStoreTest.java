/*
 * Builds anonymous AppStore subclasses that override only getStoreId, then checks the name and the
 * eight feature flags each id yields. Every flag method must therefore derive its answer from the
 * store id alone.
 */
package ch.garmevio.common.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppStoreTest {

    /**
     * Encodes a store as its name, a space and one digit per flag. The digits follow the order of
     * the array below, which must match the legend comment in the test.
     */
    private static String flags(final int id) {
        AppStore store = new AppStore() {
            @Override
            public int getStoreId() {
                return id;
            }
        };
        boolean[] flags = {store.useSimpleAboutBox(), store.hideTwitter(), store.hideCredits(), store.stripMarketLinks(),
                store.shouldHideGooglePlus(), store.hidesAdButtons(), store.isProOfferHidden(), store.shouldShowAds()};
        StringBuilder result = new StringBuilder(store.getStoreName()).append(' ');
        for (boolean flag : flags) {
            result.append(flag ? '1' : '0');
        }
        return result.toString();
    }

    @Test
    public void flagsFollowTheStoreCategories() {
        // simple about box, no Twitter, no credits, no market links, no Google+, no ad buttons, no pro offer, ads
        assertEquals("Google Play 00000001", flags(0));
        assertEquals("Amazon Appstore 00011001", flags(1));
        assertEquals("Samsung Apps 00011001", flags(2));
        // Id 3 differs from ids 1 and 2 only in the sixth flag, hidesAdButtons.
        assertEquals("TStore 00011101", flags(3));
        assertEquals("China 11111110", flags(4));
        // Id 100 differs from id 4 only in the second flag, hideTwitter.
        assertEquals("Experimental (no links) 10111110", flags(100));
    }
}
