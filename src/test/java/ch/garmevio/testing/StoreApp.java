/*
 * Replaces the app's store with one whose id is read from the static storeId on every getStoreId
 * call, so a test can switch stores just by assigning the field.
 */
package ch.garmevio.testing;

import ch.garmevio.common.device.AppStore;

/**
 * The app as built for another store: tests name the store id (0 Google Play, 1 Amazon, 2 Samsung,
 * 3 TStore, 4 China, 100 no links) before they start a screen.
 */
public class StoreApp extends TestBatteryApp {
    public static int storeId;

    @Override
    public AppStore getStore() {
        return new AppStore() {
            @Override
            public int getStoreId() {
                return storeId;
            }
        };
    }
}
