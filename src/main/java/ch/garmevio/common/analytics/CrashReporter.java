/*
 * Puts itself in front of the default uncaught-exception handler it finds at the first initialize,
 * logs each crash, and then passes the crash on to that earlier handler.
 */
package ch.garmevio.common.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Reports crashes to the log, with the app version and the last activity created. Started from
 * every activity; only the first call installs the handler, later ones note the activity.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;

    private final Thread.UncaughtExceptionHandler previous;
    private final int versionCode;
    private String lastActivity;

    private CrashReporter(Thread.UncaughtExceptionHandler previous, int versionCode) {
        this.previous = previous;
        this.versionCode = versionCode;
    }

    public static synchronized void initialize(Activity activity, int versionCode) {
        if (instance == null) {
            // The old default is read before the new one is set; in the other order, previous
            // would be the reporter itself and it would call itself.
            instance = new CrashReporter(Thread.getDefaultUncaughtExceptionHandler(), versionCode);
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        // Runs on every call, so the log names the activity from the most recent initialize.
        instance.lastActivity = activity.getClass().getName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("CrashReporter", "Crash in version " + versionCode + " after " + lastActivity + " on " + thread.getName(), error);
        // With no earlier handler, the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
