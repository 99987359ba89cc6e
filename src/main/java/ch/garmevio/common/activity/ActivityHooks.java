package ch.garmevio.common.activity;

import android.app.Activity;
import android.os.Bundle;

import ch.garmevio.common.analytics.CrashReporter;
import ch.garmevio.common.application.BaseApplication;

/**
 * Shared lifecycle work for BaseActivity, SupportBaseActivity and PreferenceBaseActivity.
 */
public class ActivityHooks
{
	/**
	 * Called from the base activities in onCreate().
	 */
	protected static void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		// This runs on every activity creation, not once per process.
		CrashReporter.initialize(activity, BaseApplication.getInstance().getVersionCode());

		//make sure the AsyncTask class is loaded
		try
		{
			// Class.forName also runs the class's static initializers, here on the thread running
			// onCreate(). Any failure is swallowed so activity creation still completes.
			Class.forName("android.os.AsyncTask");
		}
		catch(Throwable t){}
	}
	/**
	 * Called from the base activities in onResume().
	 */
	protected static void onActivityResumed(Activity activity)
	{
	}
}
