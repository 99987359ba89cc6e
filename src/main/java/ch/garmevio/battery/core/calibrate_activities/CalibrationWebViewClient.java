/*
 * WebView callbacks for a web calibration screen: each finished page posts a FadeInStarter to the
 * UI thread, and each load error is counted through onConnectionError.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CalibrationWebViewClient extends WebViewClient
{
	final WebCalibrateActivity owner;

	CalibrationWebViewClient(WebCalibrateActivity a)
	{
		owner = a;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		owner.runOnUiThread(new FadeInStarter(this));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		owner.onConnectionError();
	}

}
