/*
 * Tester tools screen with button handlers that import a CSV into usage data, open or empty the
 * cleanup log file in app-specific external storage, and hide the tools. The battery usage service
 * is stopped when the activity is created and started again on each resume, including the first
 * resume right after creation. A picked CSV comes back through onActivityResult, is resolved to a
 * file path and is handed to a CsvImportTask.
 */
package ch.garmevio.battery.core.testertools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import ch.garmevio.battery.core.usage.BatteryUsageService;
import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Observable;
import java.util.Observer;

public class UsageDBEditorActivity extends BaseActivity implements Observer
{
	private void openCsvChooser()
	{
		Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.addCategory( Intent.CATEGORY_OPENABLE );
		intent.setType( "text/comma-separated-values" );

		try
		{
			// onActivityResult checks for request code 0 to recognise the chooser's answer.
			startActivityForResult( Intent.createChooser( intent, "Select CSV" ), 0 );
		}
		catch( ActivityNotFoundException e )
		{
			AndroidUtils.showLongToast( R.string.no_file_manager_found );
		}
	}

	private void stopBatteryService ()
	{
		BatteryUsageService.stopService( getApplicationContext() );
	}

	private void startBatteryService()
	{
		BatteryUsageService.startService( getApplicationContext() );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.tester_tools_activity );

		stopBatteryService ();
	}

	@Override
	protected void onResume ()
	{
		super.onResume();

		startBatteryService ();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( requestCode == 0 && resultCode == RESULT_OK )
		{
			CsvImportTask task = new CsvImportTask(this);

			// A URI that cannot be mapped to a path yields null, and the import is then skipped
			// without any message.
			String filePath = AndroidUtils.getFilePathFromUri( getApplicationContext(), data.getData() );

			if ( filePath != null )
			{
				task.csvFile = new File( filePath );
				task.execute ();
			}
		}

		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void update( Observable observable, Object data )
	{
		System.out.println();
	}

	public void onImportCsvClick( View ignored )
	{
		openCsvChooser();
	}

	public void onHideEditorClick( View ignored )
	{
		// Clears the same preference that TesterToolsGestureListener sets to true, so the tools
		// stay hidden until the tap pattern is entered again.
		AndroidUtils.putPreference(
			"BatteryGraphActivity_Prefs",
			"showTesterTools",
			false
		);

		this.finish();
	}

	public void onOpenCleanDatabaseResultLogFile( View ignored )
	{
		File logFile = new File(
			getExternalFilesDir( null ),
			"battery_usage_db_deletion_log.txt"
		);
		Intent intent = new Intent( Intent.ACTION_VIEW )
			.setDataAndType(
				Uri.fromFile( logFile ),
				"text/plain"
			)
			.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
			.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

		// The chooser is offered only when some app can handle a plain-text view; otherwise a
		// message dialog is shown.
		if ( AndroidUtils.isIntentResolvable( intent ) )
		{
			startActivity( Intent.createChooser( intent, null ) );
		}
		else
		{
			AndroidUtils.showMessageDialog(
				this,
				getString( R.string.mdbc_error_no_activity_to_open_intent )
			);
		}
	}

	public void onFlushCleanDatabaseResultLogFile( View ignored )
	{
		try
		{
			File logFile = new File(
				getExternalFilesDir( null ),
				"battery_usage_db_deletion_log.txt"
			);

			// Mode "rws" opens the file for writing and creates it if it is absent; setLength(0)
			// empties it, and the finally block closes it even if truncation fails.
			RandomAccessFile raf = new RandomAccessFile( logFile, "rws" );
			try
			{
				raf.setLength( 0 );
			}
			finally
			{
				raf.close();
			}

			AndroidUtils.showLongToast( R.string.mdbc_logfile_open );
		}
		catch( IOException ex )
		{
			Log.e( "UsageDBEditorActivity", ex.getMessage() );
			AndroidUtils.showLongToast( R.string.mdbc_logfile_clean_error );
		}
	}
}
