/*
 * Base screen for the feedback flow that shows an up arrow in the action bar and lets a chain of
 * screens close together: a child started through launchForResult that ends with result 10 makes
 * this screen end with result 10 as well.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;
import android.os.Bundle;

import ch.garmevio.common.activity.SupportBaseActivity;

public abstract class FeedbackBaseActivity extends SupportBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initActionBar();
	}
	
	protected void launchForResult(Intent i){
		startActivityForResult(i, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check if user wants to close activity
		if (requestCode == 10 && resultCode == 10){
			// Passing 10 on keeps the close going up to the first screen of the chain that used
			// launchForResult.
			setResult(10);
			finish();
		}
	}

	protected void finishWithResult() {
		setResult(10);
		finish();
	}
	
	private void initActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
	}
}
