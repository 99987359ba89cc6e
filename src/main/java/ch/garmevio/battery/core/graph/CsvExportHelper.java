/*
 * Writes CSV text to a file in the app's external files directory, or the internal files directory
 * when there is none. It then offers the file through a share chooser, reports its path in a
 * dialog, or opens it through a viewer chooser. All three public methods create the file through
 * createCsvFile. Each shows a message dialog when a caught exception occurs.
 */
package ch.garmevio.battery.core.graph;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CsvExportHelper {

    /**
     * Catches any Exception, so failures to create the file or start the chooser both end in a
     * dialog rather than reaching the caller.
     */
    public static void shareCsv(Context context, String content, String fileName) {
        try {
            File csvFile = createCsvFile(context, content, fileName);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv"));
            share.putExtra(Intent.EXTRA_SUBJECT, fileName);
            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.graph_export_email_text));
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(csvFile));
            context.startActivity(Intent.createChooser(share, null));
        } catch (Exception ex) {
            AndroidUtils.showMessageDialog(context, "Error writing file: " + ex.toString());
        }
    }

    /**
     * Only writes the file; the dialog text comes from a resource whose "#1" placeholder is
     * replaced by the file's full path.
     */
    public static void saveCsv(Context context, String content, String fileName) {
        try {
            File csvFile = createCsvFile(context, content, fileName);
            AndroidUtils.showMessageDialog(context,
                    context.getString(R.string.graph_export_saved_to_file)
                            .replace("#1", csvFile.getPath()));
        } catch (Exception ex) {
            AndroidUtils.showMessageDialog(context,
                    "EXPORT_EXTERNAL_STORAGE, Exception:\n" + ex.toString());
        }
    }

    /**
     * Only IOException is caught here, so other exceptions from building or starting the intent
     * reach the caller.
     */
    public static void openCsv(Context context, String content, String fileName) {
        try {
            File csvFile = createCsvFile(context, content, fileName);
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(csvFile), MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv"));
            // NEW_TASK lets the viewer start even when the context passed in is not an activity.
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent = Intent.createChooser(target, null);
            context.startActivity(intent);
        } catch (IOException ex) {
            AndroidUtils.showMessageDialog(context,
                    "EXPORT_CVS_APP, IOException:\n" + ex.toString());
        }
    }

    private static File createCsvFile(Context context, String content, String fileName) throws IOException {
        // getExternalFilesDir returns null when shared storage is not available, which triggers
        // the internal fallback below.
        File directory = context.getExternalFilesDir(null);
        if (directory == null)
            directory = context.getFilesDir();
        directory.mkdirs();
        File dataFile = new File(directory.getPath() + File.separator + fileName);
        // createNewFile does nothing if the file exists, and the stream below truncates it, so an
        // export with the same name overwrites the old file.
        dataFile.createNewFile();
        // The false owner-only flag makes the file readable and writable by everyone, not just
        // this app.
        dataFile.setReadable(true, false);
        dataFile.setWritable(true, false);
        FileOutputStream fos = new FileOutputStream(dataFile);
        try {
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
        } finally {
            fos.close();
        }
        return dataFile;
    }
}
