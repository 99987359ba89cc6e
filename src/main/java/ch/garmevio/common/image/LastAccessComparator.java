/*
 * Orders cache entries by lastAccess ascending, returning -1, 0 or 1 by comparison rather than by
 * subtracting the longs.
 */
package ch.garmevio.common.image;

import java.util.Comparator;

class LastAccessComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByAccess((CacheEntry) lhs, (CacheEntry) rhs);
    }

    public int compareByAccess(CacheEntry lhs, CacheEntry rhs) {
        return (lhs.lastAccess > rhs.lastAccess) ? 1 : (lhs.lastAccess < rhs.lastAccess ? -1 : 0);
    }
}
