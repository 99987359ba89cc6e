/*
 * Screen offering a store review and sharing to several targets. One ShareClickListener maps each
 * share button to a ShareTarget and calls shareTo. shareTo builds text with buildShareText and
 * either shows the Facebook link dialog or wraps the resulting intent in a chooser. Facebook
 * results return through onActivityResult into mCallbackManager, where the registered
 * FacebookShareCallback gets them. The Google+ button's visibility is recomputed on every resume.
 */
package ch.garmevio.common.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StringIds;
import ch.garmevio.common.activity.SupportBaseActivity;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.store.StoreLauncher;

public class ShareActivity extends SupportBaseActivity {

	/** Views */
	private Button mLeaveReviewOnMarket, mShareFacebook, mShareTwitter, mShareGooglePlus, mShareEmail, mShareGeneric;

	/** Data */
	CallbackManager mCallbackManager;
	ShareDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.about_box_share);
		
		setupActionBar();
		
		initViews();
		initListeners();

		// The review button label has the store's name formatted into the leave_review_market
		// string.
		mLeaveReviewOnMarket.setText(AndroidUtils.formatResource(StringIds.leave_review_market, BaseApplication.getInstance().getStore().getStoreName()));

		// The SDK is initialized before the callback manager and share dialog are created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();
		mShareDialog = new ShareDialog(this);
		mShareDialog.registerCallback(mCallbackManager, new FacebookShareCallback(this));
	}

	private void initViews() {
		mLeaveReviewOnMarket = (Button) findViewById(ResourceIds.mLeaveReviewOnMarket);
		mShareFacebook = (Button) findViewById(ResourceIds.mShareFacebook);
		mShareTwitter = (Button) findViewById(ResourceIds.mShareTwitter);
		mShareGooglePlus = (Button) findViewById(ResourceIds.mShareGooglePlus);
		mShareEmail = (Button) findViewById(ResourceIds.mShareEmail);
		mShareGeneric = (Button) findViewById(ResourceIds.mShareGeneric);
	}

	private void initListeners() {
		mLeaveReviewOnMarket.setOnClickListener(new RateClickListener(this));
		ShareClickListener shareListener = new ShareClickListener(this);
		mShareFacebook.setOnClickListener(shareListener);
		mShareTwitter.setOnClickListener(shareListener);
		mShareGooglePlus.setOnClickListener(shareListener);
		mShareEmail.setOnClickListener(shareListener);
		mShareGeneric.setOnClickListener(shareListener);
	}

	private String buildShareText(ShareTarget shareTarget) {
		String appName = ((BaseApplication)getApplication()).getFreeAppName();
		// The second argument to getStoreUrl is 4 for Facebook and 3 for every other target.
		String shareStoreUrl = StoreLauncher.getStoreUrl(BaseApplication.getInstance().getVersionCode(), shareTarget == ShareTarget.FACEBOOK ? 4 : 3);
		String strText = "";
		switch (shareTarget) {
		// Facebook and Google+ get the body alone; for Facebook the store URL is passed separately
		// as the link content.
		case FACEBOOK:
		case GOOGLE_PLUS:
			strText = getString(StringIds.share_mail_body);
			break;
		case GENERAL:
		case EMAIL:
			// For email or the generic target the text is the body, a newline, the app name, a
			// newline, then the store URL followed by a space and a newline.
			strText = getString(StringIds.share_mail_body) + "\n" + appName + "\n" + shareStoreUrl + " \n";
			break;
		case TWITTER:
			// The short body's $APP and $URL placeholders are replaced with the app name and the
			// store URL.
			strText = getString(StringIds.share_short_body)
				.replace("$APP", appName)
				.replace("$URL", shareStoreUrl) + " \n";
			break;
		}

		return strText;
	}
	
	void shareTo(ShareTarget shareTarget){
		Intent share = null;

		switch (shareTarget) {
		case FACEBOOK:
			// The Facebook path leaves share null, so no chooser is started here.
			String shareStoreUrl = StoreLauncher.getStoreUrl(BaseApplication.getInstance().getVersionCode(), 4);
			ShareIntents.shareFacebookLink(mShareDialog, shareStoreUrl, buildShareText(shareTarget), ((BaseApplication)getApplication()).getShareImageUrl());
			break;
		case GOOGLE_PLUS:
			share = ShareIntents.createGooglePlusIntent(this, buildShareText(shareTarget));
			break;
		case GENERAL:
			share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.share_mail_title));
			share.putExtra(Intent.EXTRA_TEXT, buildShareText(shareTarget));
			break;
		case EMAIL:
			// A mailto URI with an empty address limits handlers to email clients and leaves the
			// recipient for the user to fill in.
			share = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
			share.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.share_mail_title));
			share.putExtra(Intent.EXTRA_TEXT, buildShareText(shareTarget));
			break;
		case TWITTER:
			share = ShareIntents.createTwitterIntent(this, buildShareText(shareTarget));
			break;
		}

		if (share != null){
			startActivity(Intent.createChooser(share, getString(StringIds.about_box_please_select_app)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the share dialog's outcome would never reach
		// FacebookShareCallback.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume, so the button reflects apps installed or removed while the
		// screen was in the background.
		mShareGooglePlus.setVisibility(ShareIntents.shouldHideGooglePlus(this) ? View.GONE : View.VISIBLE);
	}

	private void setupActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
	}
}
