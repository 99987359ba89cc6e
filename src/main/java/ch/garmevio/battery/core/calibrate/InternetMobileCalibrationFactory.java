/*
 * Lazily creates one SearchCalibrationTest whose getType is overridden to return 4. A null check
 * runs outside a lock on the class object and again inside it, and every later call returns the
 * stored object without locking.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;

/**
 * Holds the single web test over mobile (BatteryTest type 4). Like the other tests, the context of
 * the first getInstance call is kept for all later calls.
 */
public class InternetMobileCalibrationFactory {

    private static SearchCalibrationTest instance;

    public static SearchCalibrationTest getInstance(Context context) {
        if (instance == null) {
            synchronized (InternetMobileCalibrationFactory.class) {
                // Checked again under the lock because another thread may have set the instance
                // between the outer check and entering the block.
                if (instance == null) {
                    // The anonymous subclass fixes only the type, and all other behaviour comes
                    // from SearchCalibrationTest.
                    instance = new SearchCalibrationTest(context) {
                        @Override
                        public int getType() {
                            return 4;
                        }
                    };
                }
            }
        }
        return instance;
    }
}
