/*
 * Chooses an app-list URL template by the store id from BaseApplication and returns it after
 * AndroidUtils.serverUrl processes it.
 */
package ch.garmevio.common.store;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

public class AppListUrls {

    public static String getAppListUrl() {
        switch (BaseApplication.getInstance().getStore().getStoreId()) {
            // Ids 1 to 3 each add one extra query flag to the base template. Id 0 and any
            // unrecognised id share the plain template.
            case 0:
                return AndroidUtils.serverUrl("http://www.appvendor.example/applist_##?android=1&api=$api&bra=$bra&dev=$dev");
            case 1:
                return AndroidUtils.serverUrl("http://www.appvendor.example/applist_##?android=1&api=$api&bra=$bra&dev=$dev&amz=1");
            case 2:
                return AndroidUtils.serverUrl("http://www.appvendor.example/applist_##?android=1&api=$api&bra=$bra&dev=$dev&sam=1");
            case 3:
                return AndroidUtils.serverUrl("http://www.appvendor.example/applist_##?android=1&api=$api&bra=$bra&dev=$dev&tst=1");
            // Store id 100 returns an empty string without calling serverUrl.
            case 100:
                return "";
            default:
                return AndroidUtils.serverUrl("http://www.appvendor.example/applist_##?android=1&api=$api&bra=$bra&dev=$dev");
        }
    }

}
