/*
 * Dialog that asks the user for a light or dark print theme and then prints the battery graph.
 * onCreate inflates the layout and attaches a listener to each image button. Each listener sets
 * theme, calls applyTheme and then dismisses the dialog. applyTheme restyles the graph and hands
 * it, with the activity, to PdfExporter.printGraph.
 */
package ch.garmevio.battery.core.print;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageButton;

import ch.garmevio.battery.core.graph.BatteryGraph;

import che.smalltech.battery.free.R;

import java.lang.ref.WeakReference;

public class PrintThemeDialog extends Dialog {

    /**
     * Set by the click listeners just before they call applyTheme, which switches on it.
     */
    PrintTheme theme;

    private ImageButton lightButton, darkButton;
    /**
     * Weak references let the activity and the graph be collected while the dialog lives.
     * applyTheme does nothing once either one is gone.
     */
    private WeakReference activityRef, graphRef;

    public PrintThemeDialog(Activity activity, BatteryGraph graph) {
        super(activity);
        activityRef = new WeakReference(activity);
        graphRef = new WeakReference(graph);
    }

    private void bindButtons() {
        lightButton = (ImageButton) findViewById(R.id.mLightPrintThemeImageButton);
        darkButton = (ImageButton) findViewById(R.id.mDarkPrintThemeImageButton);
    }

    private void setClickListeners() {
        lightButton.setOnClickListener(new LightThemeClickListener(this));
        darkButton.setOnClickListener(new DarkThemeClickListener(this));
    }

    final void applyTheme() {
        BatteryGraph graph = (BatteryGraph) graphRef.get();
        Activity activity = (Activity) activityRef.get();

        if (graph != null && activity != null) {

            switch (theme) {
                case LIGHT:
                    graph.applyLightTheme();
                    break;
                case DARK:
                    graph.applyDarkTheme();
                    break;
            }

            PdfExporter.INSTANCE.printGraph(graph, activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_graph_print_color_theme_dialog);
        // The buttons are looked up after setContentView and before listeners are attached.
        // Otherwise findViewById has no layout to search.
        bindButtons();
        setClickListeners();
    }
}
