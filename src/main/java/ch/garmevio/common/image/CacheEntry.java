/*
 * Index record pairing a URL with its cached file and last-access time in wall-clock millis.
 */
package ch.garmevio.common.image;

import android.text.format.Time;

public class CacheEntry {

    public String url;
    public String fileName;
    public long lastAccess;

    void touch() {
        Time now = new Time();
        now.setToNow();
        lastAccess = now.toMillis(true);
    }
}
