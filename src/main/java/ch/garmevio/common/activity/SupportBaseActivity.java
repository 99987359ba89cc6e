package ch.garmevio.common.activity;

import android.os.Bundle;
import android.support.v7.a.u;

/**
 * Same lifecycle hooks as BaseActivity, built on u instead of Activity.
 */
public class SupportBaseActivity extends u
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
