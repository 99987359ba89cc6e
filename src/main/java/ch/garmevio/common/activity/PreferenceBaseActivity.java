/*
 * PreferenceActivity counterpart of BaseActivity: it runs the same ActivityHooks calls after
 * super.onCreate and super.onResume, so preference screens also get the crash-reporter setup.
 */
package ch.garmevio.common.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceBaseActivity extends PreferenceActivity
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
