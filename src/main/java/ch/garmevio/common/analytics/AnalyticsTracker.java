/*
 * Formats the parts of an event into one line and logs it at info level; nothing is queued, sent
 * or counted.
 */
package ch.garmevio.common.analytics;

import android.util.Log;

/**
 * Records usage events. There is no analytics service here, so each event goes to the log under
 * the tag "Analytics" as "category / action[ / label[ / value]]".
 */
public class AnalyticsTracker {

    public static void trackEvent(String category, String action) {
        // The short form logs only "category / action".
        trackEvent(category, action, null, null);
    }

    public static void trackEvent(String category, String action, String label, Long value) {
        StringBuilder event = new StringBuilder(category).append(" / ").append(action);
        // Label and value are each skipped when null, so a value with no label logs as "category /
        // action / value".
        if (label != null) {
            event.append(" / ").append(label);
        }
        if (value != null) {
            event.append(" / ").append(value);
        }
        Log.i("Analytics", event.toString());
    }
}
