/*
 * Serves files from the app's cache directory to other apps through a content URI, opened
 * read-only. Only openFile does real work; insert, query, update, delete and getType return fixed
 * empty results.
 */
package ch.garmevio.battery.core.usage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExportedFileProvider extends ContentProvider
{
   private UriMatcher uriMatcher;

   public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
      return 0;
   }

   public String getType(final Uri uri) {
      return null;
   }

   public Uri insert(final Uri uri, final ContentValues contentValues) {
      return null;
   }

   public boolean onCreate() {
      this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
      // Matches any single path segment under this authority with code 1.
      this.uriMatcher.addURI("ch.garmevio.battery.#1.usage.ExportedFileProvider", "*", 1);
      return true;
   }

   public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
      final File cacheDir = this.getContext().getCacheDir();
      // Only the last path segment of the URI names the file inside the cache directory.
      final File file = new File(cacheDir + File.separator + uri.getLastPathSegment());
      // only files inside the cache directory may be served
      try {
         // Canonical paths resolve any .. and symbolic links before comparing; the trailing
         // separator rejects the cache directory itself and a sibling whose name merely starts the
         // same way.
         if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
            throw new FileNotFoundException(uri.toString());
         }
      }
      catch (IOException ex) {
         // Converted because openFile may only declare FileNotFoundException.
         throw new FileNotFoundException(ex.getMessage());
      }
      // The requested mode is ignored; the descriptor is always read-only.
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
   }

   public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
      return null;
   }

   public int update(final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs) {
      return 0;
   }
}
