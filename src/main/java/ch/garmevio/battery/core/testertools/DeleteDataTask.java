/*
 * Deletes usage rows between the start and end range times off the UI thread, with a
 * non-cancelable progress dialog shown before the work and dismissed after it.
 */
package ch.garmevio.battery.core.testertools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import che.smalltech.battery.free.R;

class DeleteDataTask extends AsyncTask<Void, Void, Void>
{
	private ProgressDialog progressDialog;
	final BatteryUsageDataGeneratorFragment fragment;

	DeleteDataTask( BatteryUsageDataGeneratorFragment _fragment )
	{
		fragment = _fragment;
	}

	@Override
	protected Void doInBackground( Void... nothing )
	{
		// Both bounds are epoch milliseconds read from the ranges' calendars at the moment the
		// worker thread runs.
		fragment.usageDatabase.deleteBetween(
			fragment.startRange.getCalendar ().getTimeInMillis(),
			fragment.endRange.getCalendar ().getTimeInMillis()
		);

		return null;
	}

	@Override
	@SuppressLint( "LongLogTag" )
	protected void onPostExecute( Void param )
	{
		// Any exception from dismissing is caught and logged so it does not propagate out of
		// onPostExecute.
		try
		{
			progressDialog.dismiss();
		}
		catch( Exception e )
		{
			Log.e( "BatteryUsageDataGeneratorFragment", e.getMessage() );
		}
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = new ProgressDialog( fragment.getActivity() );
		progressDialog.setCancelable( false );
		progressDialog.setMessage( fragment.getString( R.string.deleting_battery_graph_data ) );
		progressDialog.show();
	}
}
