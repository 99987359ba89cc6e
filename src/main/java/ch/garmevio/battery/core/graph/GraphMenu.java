/*
 * Builds and shows the graph's popup menu. It offers clear data, a group of three CSV export
 * choices, print and color information, and each item is wired to a shared static listener.
 * showGraphMenu records the activity and graph in static weak references and creates the print
 * dialog. The listeners read these fields later, so they depend on showGraphMenu having run at
 * least once.
 */
package ch.garmevio.battery.core.graph;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import ch.garmevio.battery.core.print.PrintThemeDialog;
import ch.garmevio.battery.core.util.MenuStyler;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.dialogs.MenuGroupItem;
import ch.garmevio.common.dialogs.MenuItem;
import ch.garmevio.common.dialogs.MenuSeparatorItem;
import ch.garmevio.common.dialogs.GarmevioMenu;

import che.smalltech.battery.free.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GraphMenu {
    /**
     * Codes passed to GraphExportLauncher; CsvExportTask switches on them to choose share, save or
     * open.
     */
    static final int EXPORT_EMAIL = 0;
    static final int EXPORT_EXTERNAL_STORAGE = 1;
    static final int EXPORT_OPEN_IN_APP = 2;

    /**
     * Raw weak references that are replaced on each showGraphMenu call. The export listeners cast
     * get() to Activity, which is null once the activity has been collected.
     */
    static WeakReference activityRef;
    static WeakReference graphRef;
    /**
     * Held strongly in a static field until the next showGraphMenu call replaces it.
     */
    static PrintThemeDialog graphPrinter;

    /**
     * The listeners are created once per class load and shared by every menu built afterwards.
     */
    private static View.OnClickListener emailExportListener =
            new EmailExportClickListener();

    private static View.OnClickListener sdCardExportListener =
            new SdCardExportClickListener();

    private static View.OnClickListener openInAppListener =
            new OpenInAppClickListener();

    private static View.OnClickListener clearDataListener =
            new ClearDataClickListener();

    static DialogInterface.OnClickListener clearConfirmListener =
            new ClearUsageClickListener();

    private static View.OnClickListener printGraphListener =
            new ShowGraphPrinterClickListener();

    private static View.OnClickListener colorInfoListener =
            new ShowMapLegendClickListener();

    public static void showGraphMenu(Activity activity, BatteryGraph graph) {
        // create garmevio menu dialog and apply ui
        GarmevioMenu menu = new GarmevioMenu();
        MenuStyler.applyColors(menu);

        // add garmevio menu items
        menu.addItems(buildMenuItems());

        // show garmevio menu
        menu.show(activity.getFragmentManager(), "tag");

        // create weak references for later use
        activityRef = new WeakReference(activity);
        // The graph is held weakly, while graphPrinter below keeps a strong reference to both
        // activity and graph.
        graphRef = new WeakReference(graph);

        // create graph printer
        graphPrinter = new PrintThemeDialog(activity, graph);
    }

    /**
     * A null external files directory means shared storage is unavailable; the result is checked
     * each time the menu is built.
     */
    private static boolean hasExternalStorage() {
        return BaseApplication.getInstance().getExternalFilesDir(null) != null;
    }

    private static boolean canPrint() {
        // Both conditions must hold: the print service API needs KitKat or later, and the system
        // must actually provide the service.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && BaseApplication.getInstance().getSystemService(Context.PRINT_SERVICE) != null;
    }

    /**
     * Returns a raw list of seven entries in display order: clear, separator, export group,
     * separator, print, separator, color information.
     */
    private static List buildMenuItems() {
        // create list buffer
        List menuItems = new ArrayList(20);

        // Clear data
        menuItems.add(new MenuItem(R.drawable.graph_menu_clear_normal,
                R.string.graph_menu_clear_data, clearDataListener));

        // separator
        menuItems.add(new MenuSeparatorItem());

        // export csv group + children
        menuItems.add(new MenuGroupItem(R.string.graph_menu_export_csv, new MenuItem[]{
                new MenuItem(R.drawable.graph_menu_email_normal,
                        R.string.graph_menu_export_email,
                        emailExportListener),
                new MenuItem(R.drawable.graph_menu_sdcard_normal,
                        R.string.graph_menu_export_sd_card,
                        sdCardExportListener,
                        true,
                        hasExternalStorage()),
                new MenuItem(R.drawable.graph_menu_app_normal,
                        R.string.graph_menu_export_open_in_app,
                        openInAppListener),
        }));

        // separator
        menuItems.add(new MenuSeparatorItem());

        // print graph
        menuItems.add(new MenuItem(R.drawable.graph_menu_print_normal,
                R.string.graph_menu_print_graph,
                printGraphListener,
                canPrint(),
                true));

        // separator
        menuItems.add(new MenuSeparatorItem());

        // color information
        menuItems.add(new MenuItem(R.drawable.graph_menu_info_normal,
                R.string.graph_menu_color_information,
                colorInfoListener));

        // return result
        return menuItems;
    }

}
