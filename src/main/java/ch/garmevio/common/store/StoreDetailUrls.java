package ch.garmevio.common.store;

public class StoreDetailUrls {

    /**
     * Adds a name chosen by app id, then .free for editions 1 and 3 or .pro for edition 2. For
     * example, app 3 with edition 1 gives com.appvendor.battery.free. An unrecognised id or
     * edition adds nothing, so app 9 with edition 4 gives com.appvendor. with a trailing dot.
     */
    private static String buildPackageName(int appId, int appEdition) {
        String packageName = "com.appvendor.";
        switch (appId) {
            case 1: packageName += "horoscope";  break;
            case 2: packageName += "ledflashlight"; break;
            case 3: packageName += "battery";    break;
            case 4: packageName += "converter";  break;
            case 5: packageName += "safesleep";  break;
            case 6: packageName += "alarmclock"; break;
        }
        switch (appEdition) {
            case 1:
            case 3: packageName += ".free"; break;
            case 2: packageName += ".pro"; break;
        }
        return packageName;
    }

    /**
     * Every edition except 2 counts as free; app ids other than 1 to 3 yield an empty string.
     */
    private static String buildProductId(int appId, int appEdition) {
        boolean isFree = (appEdition == 2 ? false : true);
        String productId = "";
        switch (appId) {
            case 1: productId = (isFree ? "TSTORE_PRODUCT_ID_1_FREE" : "TSTORE_PRODUCT_ID_1_PRO"); break;
            case 2: productId = (isFree ? "TSTORE_PRODUCT_ID_2_FREE" : "TSTORE_PRODUCT_ID_2_PRO"); break;
            case 3: productId = (isFree ? "TSTORE_PRODUCT_ID_3_FREE" : "TSTORE_PRODUCT_ID_3_PRO"); break;
            case 4: productId = (isFree ? ""           : ""          ); break;
            case 5: productId = (isFree ? ""           : ""          ); break;
            case 6: productId = (isFree ? ""           : ""          ); break;
        }
        return productId;
    }

	/**
	 * The three package-based builders differ only in the scheme and path placed before the
	 * package name.
	 */
	public static String marketUrl(int appId, int appEdition) {
        String packageName = buildPackageName(appId, appEdition);
		return "market://details?id=" + packageName;
	}
	
	public static String samsungUrl(int appId, int appEdition) {
        String packageName = buildPackageName(appId, appEdition);
		return "samsungapps://ProductDetail/" + packageName;
	}
	
	public static String amazonUrl(int appId, int appEdition) {
        String packageName = buildPackageName(appId, appEdition);
		return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName; 
	}

    /**
     * Uses the product id in place of the package name; StoreLauncher.open recognises this prefix.
     */
    public static String tstoreUrl(int appId, int appEdition) {
        String productId = buildProductId(appId, appEdition);
        return "appvendor://tstore/" + productId;
    }

}
