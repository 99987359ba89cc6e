/*
 * Builds simulated usage records for the chosen range off the UI thread and writes them to the
 * database in place of what the range held, with a non-cancelable progress dialog around the work.
 */
package ch.garmevio.battery.core.testertools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import ch.garmevio.battery.core.usage.UsageSimulator;

import che.smalltech.battery.free.R;

import java.util.List;

class GenerateDataTask extends AsyncTask<Long, Void, Void>
{
	private ProgressDialog progressDialog;
	final BatteryUsageDataGeneratorFragment fragment;

	GenerateDataTask( BatteryUsageDataGeneratorFragment _fragment )
	{

		fragment = _fragment;
	}

	@Override
	protected Void doInBackground( Long... durations )
	{
		long from = fragment.startRange.getCalendar ().getTimeInMillis ();
		long to = fragment.endRange.getCalendar ().getTimeInMillis ();
		// durations[0] is the step in milliseconds, or -1 when no manual step was chosen; execute
		// must be given exactly one value.
		List usages = UsageSimulator.generate( from, to, durations[0] );

		// Generation runs first, then the range is cleared and the new list inserted, so old rows
		// in the range are replaced rather than mixed with new ones.
		fragment.usageDatabase.deleteRange( from, to );
		fragment.usageDatabase.insertAll( usages );

		return null;
	}

	@Override
	@SuppressLint( "LongLogTag" )
	protected void onPostExecute( Void param )
	{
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
		progressDialog.setMessage( fragment.getString( R.string.generating_battery_graph_data ) );
		progressDialog.show();
	}
}
