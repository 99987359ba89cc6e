/*
 * Prints the graph in the light and dark theme and checks the output's brightness. The test
 * reaches printing through the options menu and the theme dialog. Spooler captures the print
 * adapter the activity hands over. The test then calls the adapter's layout and write steps
 * itself, as the print system would. PdfPages turns the written document into a PNG of its page at
 * a tenth of the size, which the test decodes and averages.
 */
package ch.garmevio.battery.core.print;

import static ch.garmevio.testing.Ui.idle;
import static ch.garmevio.testing.Ui.tap;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ch.garmevio.battery.core.graph.BatteryGraphActivity;
import che.smalltech.battery.free.R;

/**
 * Graph menu, "Print graph", light or dark: the print system lays the document out and has it
 * written to its destination. The shadows stand for the print spooler, which takes the job, and
 * for the native PDF writer Robolectric lacks, which here writes each page as a picture at a tenth
 * of its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { PrintGraphTest.Spooler.class, PrintGraphTest.PdfPages.class })
public class PrintGraphTest
{
    // Set by Spooler when the activity prints. Each print call overwrites it, so it always holds
    // the latest job.
    static PrintDocumentAdapter job;

    @Test
    public void printsTheGraphLightOrDarkToTheDestination() throws Exception
    {
        BatteryGraphActivity graph = Robolectric.buildActivity(BatteryGraphActivity.class).setup().get();
        assertTrue(brightness(print(graph, R.id.mLightPrintThemeImageButton)) > 200);
        assertTrue(brightness(print(graph, R.id.mDarkPrintThemeImageButton)) < 50);
    }

    private static Bitmap print(BatteryGraphActivity graph, int themeButton) throws Exception
    {
        tap(graph.getWindow().getDecorView(), graph.getString(R.string.graph_options), 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), graph.getString(R.string.graph_menu_print_graph), 0);
        ShadowDialog.getLatestDialog().findViewById(themeButton).performClick();
        // Runs the posted work so the print call has reached Spooler before job is used.
        idle();

        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        final boolean[] done = new boolean[2];
        // A4 with no margins. The callbacks only set flags, so the assertion below requires both
        // steps to report back before returning.
        job.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback()
        {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed)
            {
                done[0] = changed;
            }
        }, null);
        File destination = new File(graph.getCacheDir(), "printed");
        // Truncating clears the previous theme's output from the same file.
        ParcelFileDescriptor out = ParcelFileDescriptor.open(destination,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        job.onWrite(new PageRange[] { PageRange.ALL_PAGES }, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback()
        {
            @Override
            public void onWriteFinished(PageRange[] pages)
            {
                done[1] = true;
            }
        });
        // Layout must report a changed document, and writing must finish.
        assertTrue(done[0] && done[1]);
        byte[] printed = Files.readAllBytes(destination.toPath());
        // The file holds the PNG that PdfPages wrote, not a real PDF.
        return BitmapFactory.decodeByteArray(printed, 0, printed.length);
    }

    /** The mean of the red channel over the page: the background dominates it. */
    private static int brightness(Bitmap page)
    {
        long sum = 0;
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                sum += Color.red(page.getPixel(x, y));
        // Red channel only: for the white or black page background the channels move together.
        // Above 200 means a light page, below 50 a dark one.
        return (int) (sum / (page.getWidth() * page.getHeight()));
    }

    @Implements(PrintManager.class)
    public static class Spooler
    {
        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes)
        {
            // Returning no job is enough, since the test drives the adapter itself.
            job = adapter;
            return null;
        }
    }

    @Implements(PdfDocument.class)
    public static class PdfPages
    {
        private Bitmap page;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info)
        {
            // The bitmap is a tenth of the page size, and the 0.1 canvas scale lets the adapter
            // keep drawing in full page coordinates.
            page = Bitmap.createBitmap(info.getPageWidth() / 10, info.getPageHeight() / 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.scale(0.1f, 0.1f);
            // Page has no public constructor, so it is built by reflection around this bitmap's
            // canvas.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class, ClassParameter.from(Canvas.class, canvas),
                    ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        /**
         * Nothing to flush: the drawing already went into the bitmap.
         */
        @Implementation
        protected void finishPage(PdfDocument.Page finished)
        {
        }

        @Implementation
        protected void writeTo(OutputStream out)
        {
            // Only the last started page is kept, so a multi-page document would write just its
            // final page.
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
