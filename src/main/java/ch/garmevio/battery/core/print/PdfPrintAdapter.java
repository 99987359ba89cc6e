/*
 * Print adapter that supplies the framework with a PDF built by PdfExporter. onLayout renders the
 * exporter's current graph with the chosen attributes and saves it to app-private storage. onWrite
 * then copies the saved file, named at construction, into the destination descriptor. Both streams
 * are closed in a finally block whether the copy succeeds or fails.
 */
package ch.garmevio.battery.core.print;

import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import ch.garmevio.common.device.AndroidUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PdfPrintAdapter extends PrintDocumentAdapter {

    final PdfExporter exporter;
    final String fileName;

    PdfPrintAdapter(PdfExporter pdfExporter, String filename) {
        this.exporter = pdfExporter;
        this.fileName = filename;
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = exporter.context.openFileInput(fileName);
            outputStream = new FileOutputStream(destination.getFileDescriptor());

            // Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop.
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Reports all pages as written, whatever ranges were requested, since the file holds
            // only the single rendered page.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            Log.e(PdfExporter.TAG, e.getMessage());
            // An IOException from opening or copying fails the write with its message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            AndroidUtils.closeQuietly(inputStream);
            AndroidUtils.closeQuietly(outputStream);
        }
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

        // A cancelled layout renders nothing and reports the cancellation.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            // Re-renders with the new attributes on every layout. Passing true to onLayoutFinished
            // marks the content as changed, so the framework calls onWrite again. A file that
            // could not be saved fails the layout.
            PdfDocument document = exporter.renderGraphToPdf(exporter.graph, newAttributes);
            if (!exporter.saveToFile("battery_graph_pdf", document)) {
                callback.onLayoutFailed(null);
                return;
            }
            // The content type tells the print system the output is a document rather than a
            // photo.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
            callback.onLayoutFinished(info, true);
        }
    }
}
