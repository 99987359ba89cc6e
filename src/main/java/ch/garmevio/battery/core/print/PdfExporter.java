/*
 * Singleton that renders a BatteryGraph onto a PDF page and saves it in app-private storage for
 * the print framework. printGraph stores the graph and asks PrintLauncher to start a job. That
 * job's PdfPrintAdapter later calls renderGraphToPdf and saveToFile during layout. The graph field
 * is the state shared between these calls, so printGraph has to set it before the adapter lays
 * out.
 */
package ch.garmevio.battery.core.print;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.ViewGroup;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.battery.core.graph.BatteryGraph;
import ch.garmevio.common.device.AndroidUtils;

import java.io.FileOutputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.KITKAT)
public enum PdfExporter {
    INSTANCE;

    static final String TAG = PdfExporter.class.getSimpleName();

    Context context = BaseApplication.getInstance();

    BatteryGraph graph;
    /**
     * Reused holder for the graph's on-screen width and height while it renders. Its starting size
     * of 0 by 0 is overwritten before it is used.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);

    public void printGraph(BatteryGraph graph, Activity activity) {
        this.graph = graph;
        PrintLauncher.INSTANCE.print("battery_graph_pdf", activity);

    }

    PdfDocument renderGraphToPdf(BatteryGraph graph, PrintAttributes printAttributes){
        PdfDocument document = new PrintedPdfDocument(BaseApplication.getInstance(), printAttributes);

        // One fixed 3000 by 3900 page, numbered 1, whatever the print attributes ask for.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(3000, 3900, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        // remember the on-screen size so it can be restored after rendering
        layoutParams.height = graph.getHeight();
        layoutParams.width = graph.getWidth();
        // The graph is laid out at page size and drawn in print mode. Print mode is then switched
        // off again so the on-screen view keeps its normal look.
        graph.layout(0, 0, 3000, 3900);
        graph.setPrintMode(true);
        graph.draw(page.getCanvas());
        graph.setPrintMode(false);
        document.finishPage(page);

        // Restores the saved on-screen bounds. Without this, the view keeps the page-sized layout
        // until its next layout pass.
        graph.layout(0, 0, layoutParams.width, layoutParams.height);
        return document;
    }

    /**
     * Writes to app-private storage, replacing any file with that name. An IOException is logged
     * and gives false, and the finally block still closes the document and the stream.
     */
    boolean saveToFile(String filename, PdfDocument document) {
        FileOutputStream outputStream = null;

        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            document.writeTo(outputStream);
            outputStream.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            document.close();
            AndroidUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Each call makes a new adapter bound to this exporter and the given file name.
     */
    public PrintDocumentAdapter createPrintAdapter(String filename) {
        return new PdfPrintAdapter(this, filename);
    }
}
