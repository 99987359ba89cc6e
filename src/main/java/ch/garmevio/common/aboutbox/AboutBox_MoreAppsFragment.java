/*
 * Lists other apps from a remote text file, backed by a cache made of a file plus preferences.
 * loadMoreApps shows cached text at once when its stored URL equals the URL built now. It starts
 * MoreAppsLoadTask when the cache is missing, keyed to another URL, or older than a day. The task
 * calls back into buildCacheUrl, writeCache and showMoreApps.
 */
package ch.garmevio.common.aboutbox;

import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BuildInfo;
import ch.garmevio.common.store.AppListUrls;
import ch.garmevio.common.store.StoreLauncher;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class AboutBox_MoreAppsFragment extends ListFragment {
    /**
     * Shared by every instance. MoreAppsLoadTask sets it before running and clears it after
     * posting results, so a second task cannot start meanwhile.
     */
    static boolean loading = false;
    /**
     * Hash of the text last turned into a list, so identical cached and downloaded text does not
     * rebuild the adapter.
     */
    private int cacheHash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.aboutbox_moreapps_fragment, container, false);
        loadMoreApps();
        return view;
    }

    private void loadMoreApps() {
        MoreAppsCache cache = readCache();
        // The URL acts as the cache key, so a new locale, device or list URL forces a fresh
        // download.
        if (cache.cachedContent != null
                && cache.cacheUrl != null
                && cache.cacheUrl.equals(buildCacheUrl()) ) {
            showMoreApps(cache.cachedContent);
            // Stale content stays on screen while the download runs.
            if (!cache.isCacheFresh())
                fetchMoreApps();
        }
        else
            fetchMoreApps();
    }

    private void fetchMoreApps() {
        if (!AboutBox_MoreAppsFragment.loading)
            new MoreAppsLoadTask(this).execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The adapter shifts positions by one for its header row, and getApp undoes that shift.
        openApp(((MoreAppsAdapter) l.getAdapter()).getApp(position));
    }

    private void openApp(MoreApp app)
    {
        StoreLauncher.open(getActivity(), app.marketUrl);
        AnalyticsTracker.trackEvent("MoreApps", "OpenApp " + app.marketUrl);
    }

    private MoreAppsCache readCache() {
        MoreAppsCache result = new MoreAppsCache(this);
        SharedPreferences pref = getActivity().getSharedPreferences("CACHE_PREFERENCES", Context.MODE_PRIVATE);
        result.cacheUrl = pref.getString("CACHE_URL", "");
        try {
            FileInputStream input = getActivity().openFileInput("AboutBox.MoreApps.Cache.File");
            result.cachedContent = AndroidUtils.readStream(input);
        }
        catch (Exception e) {
            // A missing or unreadable file, as before the first download, leaves content null and
            // forces a fetch.
            result.cachedContent = null;
        }
        // A missing time reads as 0, which isCacheFresh treats as stale.
        result.cacheTime = pref.getLong("CACHE_TIME", 0);
        return result;
    }

    final String buildCacheUrl() {
        // Locale en_US becomes en-US, which replaces "##" in the list URL. The tokens $bra, $dev
        // and $api take the URL-encoded maker, model and SDK level.
        String lang = Locale.getDefault().toString().replace("_", "-");
        String brand = BuildInfo.getManufacturer();
        String device = BuildInfo.getModel();
        int api = BuildInfo.getSdkVersion();
        // Null build values become empty so that URLEncoder.encode never receives null.
        if (brand == null)
            brand = "";
        if (device == null)
            device = "";

        String cacheUrl = AppListUrls.getAppListUrl().replace("##", lang);
        try {
            cacheUrl = cacheUrl.replace("$bra", URLEncoder.encode(brand, "UTF-8"));
            cacheUrl = cacheUrl.replace("$dev", URLEncoder.encode(device, "UTF-8"));
            cacheUrl = cacheUrl.replace("$api", URLEncoder.encode(String.valueOf(api), "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // Ignore failures to replace (which "can't happen" anyway)
        }
        return cacheUrl;
    }

    final void writeCache(String cacheUrl, String content, long cacheTime) {
        FileOutputStream output = null;
        try {
            output = getActivity().openFileOutput("AboutBox.MoreApps.Cache.File", Context.MODE_PRIVATE);
            // Preferences are written only after the file write returns, so a failed write leaves
            // the previous URL and time.
            output.write(content.getBytes("UTF-8"));
            output.flush();

            SharedPreferences pref = getActivity().getSharedPreferences("CACHE_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("CACHE_URL", cacheUrl);
            editor.putLong("CACHE_TIME", cacheTime);
            editor.commit();
        }
        catch (Exception e) {
            // Ignore failures silently
        }
        finally {
            AndroidUtils.closeQuietly(output);
        }
    }

    /**
     * Line one is skipped, line two becomes the header with "|||||" removed, and each later line
     * becomes a MoreApp. Null input gives a null header and null apps.
     */
    private MoreAppsResponse parseResponse(String input) {
        MoreAppsResponse result = new MoreAppsResponse();
        result.headerText = null;
        result.apps = null;
        if (input != null) {
            String[] inputLines = input.split("\n");
            if (inputLines.length >= 2)
                result.headerText = inputLines[1].replace("|||||", "");
            result.apps = new ArrayList<MoreApp>();
            for (int i = 2; i < inputLines.length; i++) {
                result.apps.add(new MoreApp(inputLines[i]));
            }
        }
        return result;
    }

    final void showMoreApps(String input) {
        try {
            // Null text is ignored, and text with the last shown hash is skipped.
            if (input != null && cacheHash != input.hashCode()) {
                MoreAppsResponse parsed = parseResponse(input);

                String ownPackage = getActivity().getPackageName();
                // Walks backwards so that removing an entry does not shift the ones still to
                // visit.
                for (int i = parsed.apps.size() - 1; i >= 0; i--) {
                    // Matching is by substring: an entry com.a.b is removed when this app's
                    // package is com.a.b.pro.
                    if (ownPackage.contains(((MoreApp) parsed.apps.get(i)).packageName ))
                        parsed.apps.remove(i);
                }
                setListAdapter(new MoreAppsAdapter(getActivity(), parsed.apps, parsed.headerText));
                // Stored only after the adapter is set, so a parse that throws leaves the hash
                // unchanged and the same text is tried again later.
                cacheHash = input.hashCode();
            }
        }
        catch (Exception e) {
            // Just ignore
        }
    }
}
