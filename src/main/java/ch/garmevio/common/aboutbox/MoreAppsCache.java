/*
 * Holds the cache URL, content and write time read from storage. isCacheFresh accepts only a
 * positive age under 24 hours, so a time of 0 reads as stale.
 */
package ch.garmevio.common.aboutbox;

class MoreAppsCache {
    public String cacheUrl;
    public String cachedContent;
    public long cacheTime;
    final AboutBox_MoreAppsFragment fragment;

    MoreAppsCache(AboutBox_MoreAppsFragment fragment)
    {
        this.fragment = fragment;
    }


    public boolean isCacheFresh() {
        long cacheAge = System.currentTimeMillis() - cacheTime;
        return cacheAge < 24*3600*1000L && cacheAge > 0;
    }


}
