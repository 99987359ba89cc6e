/*
 * Holds one MemoryCache item: its URL, its bytes and the cache that owns it.
 */
package ch.garmevio.common.image;

class MemoryEntry {

    final MemoryCache owner;
    String url;
    byte[] data;

    public MemoryEntry(MemoryCache owner, String url, byte[] data) {
        this.owner = owner;
        this.url = url;
        this.data = data;
    }
}
