/*
 * Keeps up to 15 small byte arrays in a list, searched linearly by URL for the first match.
 */
package ch.garmevio.common.image;

import java.util.ArrayList;
import java.util.List;

public class MemoryCache {

    private List<MemoryEntry> entries = new ArrayList<MemoryEntry>();

    public void put(String url, byte[] bytes) {
        // Arrays over 10240 bytes are not kept. Once 15 entries exist, each new one overwrites
        // slot 0, so the other 14 stay fixed.
        if (bytes.length <= 1024 * 10) {
            if (entries.size() < 15) {
                entries.add(new MemoryEntry(this, url, bytes));
            } else {
                entries.set(0, new MemoryEntry(this, url, bytes));
            }
        }
    }

    public byte[] get(String url) {
        for (MemoryEntry entry : entries) {
            if (entry.url.equals(url)) return entry.data;
        }
        return null;
    }
}
