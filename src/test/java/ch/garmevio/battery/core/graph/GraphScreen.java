/*
 * Drives the graph activity for the graph tests and turns times and pixels into comparable
 * numbers. x maps a timestamp to a column from the graph's current scale and viewport centre, so
 * it must be called after any zoom or pan the test makes. draw renders the view into a bitmap, and
 * fills scans one column of it for coloured runs. await lets tests wait for work that posts back
 * to the main looper.
 */
package ch.garmevio.battery.core.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.testing.Ui;

import che.smalltech.battery.free.R;

import java.util.function.BooleanSupplier;

/**
 * Test helper of the graph tests: opens the graph screen, maps times to the graph's columns, reads
 * what a column shows.
 */
final class GraphScreen
{
    final ActivityController<BatteryGraphActivity> controller;
    final BatteryGraphActivity activity;
    final BatteryGraph graph;

    GraphScreen()
    {
        controller = Robolectric.buildActivity(BatteryGraphActivity.class).setup();
        // Runs what setup posted, so the graph has its size and data before the tests read it.
        Ui.idle();
        activity = controller.get();
        graph = (BatteryGraph) activity.findViewById(R.id.mBatteryGraph);
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    static void await(BooleanSupplier condition) throws InterruptedException
    {
        // At most 500 rounds of 10 ms, about 5 s. A timeout does not throw: the caller's next
        // assertion fails instead.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Ui.idle();
        }
    }

    View view(int id)
    {
        return activity.findViewById(id);
    }

    float millisPerPixel()
    {
        // The scale is the time spanned by 100 dp. If 100 dp were 100 px, a one-hour scale would
        // give HOUR/100 ms per pixel.
        return graph.getScale() / AndroidUtils.dpToPx(100);
    }

    /** The graph's column of a time. */
    int x(long time)
    {
        // The viewport centre sits in the middle column. A time one scale's worth later lands
        // dpToPx(100) pixels to the right of it.
        return Math.round(graph.getWidth() / 2f + (time - graph.getViewportCenter()) / millisPerPixel());
    }

    Bitmap draw()
    {
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean coloured(int pixel)
    {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Counts a pixel only when its channels differ by more than 8, so white, black and grey
        // axes, grid or text are skipped.
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 8;
    }

    /** The coloured runs of a column, top down, as {first row, length} pairs: the curves' fills. */
    static int[] fills(Bitmap bitmap, int x)
    {
        int[] runs = new int[0];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (!coloured(bitmap.getPixel(x, y)))
                continue;
            // Starts a new run unless the previous run ends exactly on the row above. Coloured
            // rows 10, 11, 12 and 20 give {10, 3, 20, 1}.
            if (runs.length == 0 || runs[runs.length - 2] + runs[runs.length - 1] != y) {
                runs = java.util.Arrays.copyOf(runs, runs.length + 2);
                runs[runs.length - 2] = y;
            }
            runs[runs.length - 1]++;
        }
        return runs;
    }
}
