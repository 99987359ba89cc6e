/*
 * Stores downloaded byte arrays as files in the app cache directory, with a JSON index file
 * mapping each URL to its file name and last-access time. The constructor loads the index. indexOf
 * reloads it from disk before each lookup and saves it again after touching a hit, so get and put
 * both work against the saved index. put writes the bytes after the index is updated, and trims to
 * the 150 most recently used entries once more than 200 exist. Every public method except the
 * constructor is synchronized on the instance, and I/O failures are swallowed rather than thrown.
 */
package ch.garmevio.common.image;

import android.content.Context;

import com.google.common.io.ByteStreams;

import ch.garmevio.common.device.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiskCache {

    /**
     * In-memory copy of the index; loadIndex replaces it, and the positions returned by indexOf
     * refer to it.
     */
    private ArrayList<CacheEntry> entries = new ArrayList<CacheEntry>();
    private Context context;
    /**
     * Name of the index file inside the cache directory.
     */
    private String fileName;

    public DiskCache(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        loadIndex();
    }

    /**
     * Creates the index file if it is absent, then overwrites it with the JSON of entries; write
     * failures are ignored.
     */
    private synchronized void saveIndex() {
        File file = indexFile();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(this.toJson().getBytes("UTF-8"));
            outputStream.close();
        } catch (Exception ex) {
        } finally {
            AndroidUtils.closeQuietly(outputStream);
        }
    }

    /**
     * A missing or unreadable index clears entries, so the first run starts with an empty cache.
     */
    private synchronized void loadIndex() {
        File file = indexFile();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = ByteStreams.toByteArray(fis);
            fis.close();
            fromJson(new String(buf, "UTF-8"));
        } catch (Exception ex) {
            entries.clear();
        } finally {
            AndroidUtils.closeQuietly(fis);
        }
    }

    /**
     * indexOf both finds an existing entry and saves its refreshed access time. A new entry's file
     * name joins the cache dir, fb_c_, the entry count plus one and the current millis; for
     * example, 4 entries at time 123 give fb_c_5123.
     */
    public synchronized void put(String url, byte[] buf) {
        CacheEntry entry;
        int i = indexOf(url);
        if (i >= 0) {
            entry = entries.get(i);
            entry.touch();
        } else {
            entry = new CacheEntry();
            entry.touch();
            entry.url = url;
            entry.fileName = cacheDirPath() + "fb_c_" + (entries.size() + 1) + System.currentTimeMillis();
            entries.add(entry);
            // Only a new entry saves the index here, because indexOf has already saved the touched
            // time of an existing one.
            saveIndex();
        }
        // Opening the stream truncates the file, so putting an existing URL again replaces its
        // cached bytes.
        FileOutputStream fileStream = null;
        try {
            File file = new File(entry.fileName);
            fileStream = new FileOutputStream(file);
            fileStream.write(buf);
            fileStream.close();
        } catch (Exception ex) {
        } finally {
            AndroidUtils.closeQuietly(fileStream);
        }
        // With more than 200 entries, keeps only the 150 most recently accessed.
        if (entries.size() > 200) {
            evict(150);
        }
    }

    /**
     * Returns null when the URL is not indexed or its file cannot be read.
     */
    public synchronized byte[] get(String url) {
        int i = indexOf(url);
        return (i >= 0) ? readFile(i) : null;
    }

    /**
     * Reloads the index first so the search runs against the saved file; a hit updates lastAccess
     * and saves it at once.
     */
    public synchronized int indexOf(String url) {
        loadIndex();
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).url.equals(url)) {
                entries.get(i).touch();
                saveIndex();
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads all bytes of entry i's file. A missing file, a read error or an out-of-range i yields
     * null, since the list lookup is inside the try.
     */
    public synchronized byte[] readFile(int i) {
        byte[] buf;
        FileInputStream fis = null;
        try {
            File file = new File(entries.get(i).fileName);
            fis = new FileInputStream(file);
            buf = ByteStreams.toByteArray(fis);
            fis.close();
        } catch (Exception ex) {
            buf = null;
        } finally {
            AndroidUtils.closeQuietly(fis);
        }
        return buf;
    }

    /**
     * Writes each entry as an object with url, fileName and lastAccess keys; if a put throws, the
     * object keeps the keys set before it.
     */
    private synchronized String toJson() {
        JSONArray array = new JSONArray();
        for (CacheEntry entry : entries) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", entry.url);
                object.put("fileName", entry.fileName);
                object.put("lastAccess", entry.lastAccess);
            } catch (Exception ex) {
            }
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Rebuilds entries from JSON. An object missing a key keeps the fields read before it, and a
     * malformed element stops parsing with the entries read so far kept.
     */
    private synchronized void fromJson(String s) {
        entries.clear();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.getJSONObject(i);
                CacheEntry entry = new CacheEntry();
                try {
                    entry.url = object.getString("url");
                    entry.fileName = object.getString("fileName");
                    entry.lastAccess = object.getLong("lastAccess");
                } catch (Exception ex) {
                }
                entries.add(entry);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Adds a trailing slash so file names can be appended directly.
     */
    private String cacheDirPath() {
        String path = context.getCacheDir().getAbsolutePath();
        if (!path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    private File indexFile() {
        return new File(cacheDirPath() + fileName);
    }

    // Sorts entries by last access, newest first, and deletes every entry from index keepCount onward
    private synchronized void evict(int keepCount) {
        // Reloads from disk so the sort uses the saved access times.
        loadIndex();
        LastAccessComparator comparator = new LastAccessComparator();
        Collections.sort(entries, Collections.reverseOrder(comparator));
        // Walks from the end so each removal leaves the indices still to visit unchanged; for
        // example, 201 entries with keepCount 150 delete indices 200 down to 150, which is 51
        // files.
        for (int i = entries.size() - 1; i >= keepCount; --i) {
            String path = entries.get(i).fileName;
            File f = new File(path);
            f.delete();
            entries.remove(i);
        }
        // Saves once, after all removals.
        saveIndex();
    }
}
