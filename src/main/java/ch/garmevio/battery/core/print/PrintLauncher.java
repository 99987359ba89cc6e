/*
 * Singleton that starts a system print job for the battery graph PDF. print gets the activity's
 * PrintManager and submits a PdfPrintAdapter from PdfExporter under a job name built from the app
 * name. The null attributes leave the defaults to the print dialog.
 */
package ch.garmevio.battery.core.print;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import ch.garmevio.common.application.BaseApplication;

import che.smalltech.battery.free.R;

@TargetApi(Build.VERSION_CODES.KITKAT)
public enum PrintLauncher {
    INSTANCE;

    private Context context = BaseApplication.getInstance();
    private final String jobName = context.getString(R.string.app_name) + " PDF Document";

    public void print(String documentPath, Activity activity) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printDocumentAdapter = PdfExporter.INSTANCE.createPrintAdapter(documentPath);
        printManager.print(jobName, printDocumentAdapter, null);
    }
}
