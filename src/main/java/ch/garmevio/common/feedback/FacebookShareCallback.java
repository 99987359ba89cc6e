/*
 * Maps each outcome of a Facebook share to a short toast, using the share activity as the toast's
 * context.
 */
package ch.garmevio.common.feedback;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import ch.garmevio.common.StringIds;

/**
 * Tells the user how the Facebook share ended.
 */
class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

	final ShareActivity activity;

	FacebookShareCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		// The Sharer.Result is not read; every success shows the same message.
		Toast.makeText(activity, StringIds.facebook_share_shared, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, StringIds.facebook_share_cancel, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(FacebookException error) {
		// The exception's details are not shown, only the generic error text.
		Toast.makeText(activity, StringIds.facebook_share_error, Toast.LENGTH_SHORT).show();
	}
}
