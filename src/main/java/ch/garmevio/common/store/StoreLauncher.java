package ch.garmevio.common.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

public class StoreLauncher {

    public static String getStoreUrl(int appId, int appEdition) {

		// Stays empty for store ids other than 0 to 3 and for editions outside 1 to 4.
		String url = "";

		switch (BaseApplication.getInstance().getStore().getStoreId()) {
            case 0: {

				switch(appEdition) {
				case 1:
				case 2:
                    url = StoreDetailUrls.marketUrl(appId, appEdition);
					break;
				case 3:
                    // Editions 3 and 4 ignore appId, because ShareLinks reads the app id from
                    // BaseApplication.
                    url = ShareLinks.trackingUrl(appEdition);
					break;
				case 4:
                    url = ShareLinks.landingUrl(appEdition);
					break;
				}

				break;
    		}
			case 1 : {
				
				switch(appEdition) {
				case 1:
				case 2:
                    url = StoreDetailUrls.amazonUrl(appId, appEdition);
					break;
				case 3:
                    url = ShareLinks.trackingUrl(appEdition);
					break;
				case 4:
                    url = ShareLinks.landingUrl(appEdition);
					break;
				}
				
				break;
    		}
			case 2 : {
				
				switch(appEdition) {
				case 1:
				case 2:
                    url = StoreDetailUrls.samsungUrl(appId, appEdition);
					break;
				case 3:
                    url = ShareLinks.trackingUrl(appEdition);
					break;
				case 4:
                    url = ShareLinks.landingUrl(appEdition);
					break;
				}
				
				break;
    		}
			case 3 : {
				
				switch(appEdition) {
				case 1:
				case 2:
                    url = StoreDetailUrls.tstoreUrl(appId, appEdition);
					break;
				case 3:
                    url = ShareLinks.trackingUrl(appEdition);
					break;
				case 4:
                    url = ShareLinks.landingUrl(appEdition);
					break;
				}
				
				break;
    		}
			default: break;
		}
		
		return url;
	}

    /**
     * The version code goes in the appId position, and the package suffix picks the edition. A
     * package without .free or .pro gives edition 0, which every store case leaves as an empty
     * URL.
     */
    public static String getCurrentStoreUrl() {
        return getStoreUrl(BaseApplication.getInstance().getVersionCode(), getPackageFlavor());
    }

    /**
     * Returns 1 for a .free suffix and 2 for .pro; any other name, or a null one, gives 0.
     */
    private static int getPackageFlavor() {
        String packageName = BaseApplication.getInstance().getPackageName();
        if (null != packageName)
        {
            if (packageName.endsWith(".free")) return 1;
            if (packageName.endsWith(".pro")) return 2;
        }
        return 0;
    }

    /**
     * Builds an explicit intent for a fixed component, carrying PRODUCT_UPDATE/<id>/0 as
     * default-charset bytes in an extra; for example, id 42 gives PRODUCT_UPDATE/42/0.
     */
    private static Intent buildTstoreIntent(String productId) {
        Intent tstoreIntent = new Intent();
        String strUrl = "PRODUCT_UPDATE/" + productId + "/0";
        tstoreIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        tstoreIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
        tstoreIntent.setAction("COLLAB_ACTION");
        tstoreIntent.putExtra("com.skt.skaf.COL.URI", strUrl.getBytes());
        tstoreIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
        return tstoreIntent;
    }

	public static void open(Context context, String url) {
		try {
            if (url.indexOf("appvendor://") == 0) {
                url = url.substring("appvendor://".length());
                if (url.indexOf("tstore/") == 0) {
                    Intent tstoreIntent = buildTstoreIntent(url.substring("tstore/".length()));
                    context.startActivity(tstoreIntent);
                }
            } else
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception ex) {
            if (url.toLowerCase().contains("samsung"))
                AndroidUtils.showLongToast("Cannot find 'Samsung Apps' on your device");
            else if (url.toLowerCase().contains("vfstore"))
                AndroidUtils.showLongToast("Cannot find 'Vodafone Store' on your device");
            else
                AndroidUtils.showLongToast("Cannot find Google Play or analog on your device");
		}
	}
}
