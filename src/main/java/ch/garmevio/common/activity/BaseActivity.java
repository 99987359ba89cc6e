/*
 * Activity base class that forwards onCreate and onResume to ActivityHooks, each after the
 * superclass call, so that subclasses share the crash-reporter setup.
 */
package ch.garmevio.common.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity
{
	@Override
	protected void onResume()
	{
		super.onResume();

		ActivityHooks.onActivityResumed(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActivityHooks.onActivityCreated(this, savedInstanceState);
	}
}
