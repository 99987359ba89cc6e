/*
 * Static helpers that build share intents and decide whether the Google+ button shows. Twitter
 * sharing prefers installed apps recognised by package name and falls back to the web tweet page.
 * Google+ sharing targets the app when it is installed and otherwise its store page. The button is
 * hidden when the store config says so, or when neither the app nor a market app is present.
 * Package checks use the application's package manager.
 */
package ch.garmevio.common.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.BaseApplication;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareIntents {

	public static Intent createTwitterIntent(Activity activity, String strText) {
		Intent shareIntent = null;

		// Try to find directly twitter
		Intent testIntent = new Intent(Intent.ACTION_SEND);
		testIntent.setType("text/plain");
		List<Intent> trgIntents = new ArrayList<Intent>();
		// Every activity that accepts plain-text ACTION_SEND is listed. Only those whose package
		// passes isTwitterPackage get a targeted intent carrying the app name as subject and the
		// text as body.
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(testIntent, 0);
		if (resInfo != null || !resInfo.isEmpty()){
			for(ResolveInfo ri : resInfo){
				String strPackageName = ri.activityInfo.packageName;
				boolean isTwitterApp = isTwitterPackage(strPackageName); 
				if (isTwitterApp) {
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,((BaseApplication)activity.getApplication()).getFreeAppName());
					sendIntent.putExtra(Intent.EXTRA_TEXT, strText);
					sendIntent.setPackage(strPackageName);
					trgIntents.add(sendIntent);
				}
			}

			if (!trgIntents.isEmpty()){
				// The first matching intent becomes the chooser's main target and the rest are
				// added as extra initial entries, so two matching apps give one chooser offering
				// both.
				shareIntent = Intent.createChooser(trgIntents.remove(0), activity.getString(StringIds.about_box_please_select_app));
				shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, trgIntents.toArray(new Parcelable[]{}));
			}
		}

		if (shareIntent == null){
			// Reached when no matching app exists; the text is URI-encoded into the tweet URL's
			// text parameter.
			shareIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://twitter.com/intent/tweet?"
							+ "source=webclient"
							+ "&text="
							+ Uri.encode(strText)));
		}

		return shareIntent;
	}

	public static boolean shouldHideGooglePlus(Context context) {
		boolean shouldHide = BaseApplication.getInstance().getStore().shouldHideGooglePlus();
		if (!shouldHide){
			Intent testIntent = new Intent(Intent.ACTION_SEND);
			testIntent.setType("text/plain");
			testIntent.setPackage("com.google.android.apps.plus");
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(testIntent, 0);
			// With the store allowing it, the button hides only when no activity in that package
			// handles plain-text ACTION_SEND and no market app is installed. With a market present
			// the button stays, and createGooglePlusIntent then opens the store page.
			shouldHide = resInfo == null || resInfo.isEmpty();
			if (shouldHide){
				shouldHide = !isMarketInstalled();
			}
		}
		return shouldHide;
	}
	
	private static boolean isTwitterPackage(String strPackageName) {
		// A package counts as a Twitter client when its name contains "twit" or equals one of the
		// listed names.
		if ( true
				&& !strPackageName.contains("twit")
				&& !strPackageName.equals("com.twitter.android")
				&& !strPackageName.equals("com.thedeck.android.app")
				&& !strPackageName.equals("com.handmark.tweetcaster")
				&& !strPackageName.equals("com.seesmic")
				&& !strPackageName.equals("com.levelup.touiteur")
				&& !strPackageName.equals("jp.r246.twicca")
				&& !strPackageName.equals("com.handlerexploit.tweedle")
				&& !strPackageName.equals("com.teamboid.twitter")
				){
			return false;
		}

		return true;
	}
	

	public static boolean isMarketInstalled(){
		return isPackageInstalled("com.android.vending") || isPackageInstalled("com.android.market") || isPackageInstalled("de.androidpit.app");
	}

	public static boolean isGooglePlusInstalled(){
		return isPackageInstalled("com.google.android.apps.plus");
	}

	public static Intent createGooglePlusIntent(Context context, String strText){
		Intent gplusIntent;
		if (isGooglePlusInstalled()) {
			gplusIntent = new Intent(android.content.Intent.ACTION_SEND);
			gplusIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringIds.share_mail_title));
			gplusIntent.putExtra(Intent.EXTRA_TEXT, strText);
			gplusIntent.setType("text/plain");
			gplusIntent.setPackage("com.google.android.apps.plus");
		} else {
			// Without the app installed, this opens its store page through the market scheme.
			gplusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.plus"));
		}
		return gplusIntent;
	}
	
	public static void shareFacebookLink(ShareDialog shareDialog, String contentUrl, String contentDescription, String imageUrl) {
		// When the dialog cannot show link content, nothing is shown and no error is reported.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(new ShareLinkContent.Builder()
					.setContentTitle(BaseApplication.getInstance().getAppName())
					.setContentDescription(contentDescription)
					.setContentUrl(Uri.parse(contentUrl))
					.setImageUrl(Uri.parse(imageUrl))
					.build());
		}
	}
	
	private static boolean isPackageInstalled(String strPackageName) {
		try{
		    // getPackageInfo throws NameNotFoundException for an absent package, the only failure
		    // mapped to false.
		    BaseApplication.getInstance().getPackageManager().getPackageInfo(strPackageName, 0);
		} catch (PackageManager.NameNotFoundException e){
			return false;
		}
		    
		return true;
	}

}
