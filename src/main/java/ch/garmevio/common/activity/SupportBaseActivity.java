package ch.garmevio.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Same lifecycle hooks as BaseActivity, built on AppCompatActivity instead of Activity.
 */
public class SupportBaseActivity extends AppCompatActivity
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
