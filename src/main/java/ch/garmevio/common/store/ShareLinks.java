/*
 * Builds share and landing links by joining a store code, the app id from BaseApplication and an
 * edition suffix with no separators.
 */
package ch.garmevio.common.store;

import ch.garmevio.common.application.BaseApplication;

public class ShareLinks {

    /**
     * For example, store id 1, app id 7 and edition 2 give the path amz7pro.
     */
    public static String trackingUrl(int appEdition) {
        return "http://i.shortlinks.example/" + storeCode() + BaseApplication.getInstance().getAppId() + editionSuffix(appEdition);
    }

	public static String landingUrl(int appEdition) {
		return "http://www.appvendor.example/fb/links/aledflashmail/" + storeCode() + BaseApplication.getInstance().getAppId() + editionSuffix(appEdition);
	}

    /**
     * Unrecognised store ids fall back to a, the same code as id 0.
     */
    private static String storeCode() {
        String marketCode = "a";
        switch (BaseApplication.getInstance().getStore().getStoreId()) {
        case 0:    marketCode = "a"; break;
        case 1:    marketCode = "amz"; break;
        case 2:    marketCode = "sam"; break;
        case 3:    marketCode = "tst"; break;
        }
        return marketCode;
    }

    /**
     * Editions 1 and 2 map to free and pro. Every other value, including editions 3 and 4 passed
     * by StoreLauncher, maps to mail.
     */
    private static String editionSuffix(int edition) {
        String result;
        switch (edition) {
            case 1: result = "free"; break;
            case 2: result = "pro"; break;
            default: result = "mail"; break;
        }
        return result;
    }

}
