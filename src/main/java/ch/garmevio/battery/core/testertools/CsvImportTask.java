/*
 * Imports a CSV file of usage records into the usage database on a worker thread while a progress
 * dialog that cannot be cancelled is shown. Android runs onPreExecute on the UI thread to show the
 * dialog, then doInBackground on a worker thread, then onPostExecute back on the UI thread to
 * dismiss it.
 */
package ch.garmevio.battery.core.testertools;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import ch.garmevio.battery.core.app.BatteryApp;
import ch.garmevio.battery.core.usage.UsageDatabase;

import che.smalltech.battery.free.R;

import java.io.File;

class CsvImportTask extends AsyncTask<Void, Void, Void>
{
   /**
    * Must be assigned before execute is called, because doInBackground passes it straight to
    * importCsv.
    */
   File csvFile;
   private ProgressDialog progressDialog;
   final UsageDBEditorActivity activity;

   CsvImportTask(final UsageDBEditorActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected Void doInBackground(final Void... params) {
      UsageDatabase.getInstance(BatteryApp.getInstance()).importCsv(csvFile);
      return null;
   }

   @Override
   protected void onPostExecute(final Void result) {
      try {
         this.progressDialog.dismiss();
      }
      catch (Exception ex) {
         Log.e("UsageDBEditorActivity", ex.getMessage());
      }
   }

   @Override
   protected void onPreExecute() {
      (this.progressDialog = new ProgressDialog(this.activity)).setCancelable(false);
      this.progressDialog.setMessage(this.activity.getString(R.string.csv_import_progress));
      this.progressDialog.show();
   }
}
