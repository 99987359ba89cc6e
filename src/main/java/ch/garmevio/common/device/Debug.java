/*
 * Reports through isDebugBuild, which always returns false, that this is no debug build, and can
 * show a dialog announcing a debug version.
 */
package ch.garmevio.common.device;

import android.content.Context;

public class Debug {

    public static boolean isDebugBuild() {
        return false;
    }

	public static void showDebugNotice(Context ctx) {
        AndroidUtils.showMessageDialog(ctx, "Debug version!");
	}
}
