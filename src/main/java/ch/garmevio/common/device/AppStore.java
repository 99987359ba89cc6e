package ch.garmevio.common.device;

/**
 * Define and categorize stores here.
 */
public abstract class AppStore {

    // 0 - Google Play
    // 1 - Amazon Appstore
    // 2 - Samsung Apps
    // 3 - TStore
    // 4 - China
    // 100 - Experimental store without links

    public abstract int getStoreId();

    /**
     * Ids without a case here fall back to the generic name "Appstore".
     */
    public String getStoreName()
    {
        switch (getStoreId())
        {
            case 0:
                return "Google Play";
            case 1:
                return "Amazon Appstore";
            case 2:
                return "Samsung Apps";
            case 3:
                return "TStore";
            case 4:
                return "China";
            case 100:
                return "Experimental (no links)";
        }
        return "Appstore";
    }

    public boolean isNoLinksStore()
    {
        // Ids 100 and 4 are both no-links stores, and isRestrictedStore checks exactly the same
        // two ids.
        return getStoreId() == 100 || getStoreId() == 4;
    }

    public boolean isRestrictedStore()
    {
        return getStoreId() == 100 || getStoreId() == 4;
    }

    public boolean isSamsungStore()
    {
        return getStoreId() == 2;
    }

    /**
     * Note: it will return true also for the experimental store.
     */
    public boolean isNotGooglePlay()
    {
        return getStoreId() != 0;
    }

    public boolean isChinaStore()
    {
        return getStoreId() == 4;
    }

    public boolean isChinaStoreAlt()
    {
        return getStoreId() == 4;
    }

    public boolean useSimpleAboutBox()
    {
        return isRestrictedStore();
    }

    public boolean hideTwitter()
    {
        return isChinaStore();
    }

    public boolean hideCredits()
    {
        return isNoLinksStore();
    }

    /**
     * market:// links open only where Google Play is the store.
     */
    public boolean stripMarketLinks()
    {
        return isNotGooglePlay();
    }

    public boolean shouldHideGooglePlus()
    {
        return isNotGooglePlay();
    }

    /**
     * The gift and close buttons of the ad area lead to the store.
     */
    public boolean hidesAdButtons()
    {
        return isLimitedStore();
    }

    public boolean isProOfferHidden()
    {
        return isNoLinksStore();
    }

    public boolean shouldShowAds()
    {
        return !isRestrictedStore();
    }

    public boolean isLimitedStore()
    {
        int storeId = getStoreId();
        // This is isNoLinksStore plus TStore (3), so every no-links store is also limited.
        return storeId == 4 || storeId == 3 || storeId == 100;
    }

}
