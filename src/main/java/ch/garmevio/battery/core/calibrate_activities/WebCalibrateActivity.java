/*
 * Calibration screen that uses battery by browsing: its content is a WebView over an icon, and
 * while the session runs, onTick loads a random search page, scrolls down, up and down again, and
 * repeats. Each page starts transparent and fades in once loaded. Connection failures are counted,
 * and three within two minutes stop the test. Subclasses report connectivity and must supply a
 * SearchCalibrationTest as the session.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch.garmevio.battery.core.calibrate.SearchCalibrationTest;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WebCalibrateActivity extends BaseCalibrateActivity
{
	// CALLBACKS
	private WebViewClient webViewClient = new CalibrationWebViewClient(this);

	// VIEWS
	private FrameLayout rootLayout;
	private ImageView iconView;
	protected abstract boolean isConnected();
	WebView webView;

	// VARIABLES
	private int tickCount;
	private List<Long> errorTimes = new ArrayList<Long>();
	boolean pageLoading;

	private ActivityRedrawHandler handler = new ActivityRedrawHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		scheduleRedraws();
	}

	/**
	 * Queues ten messages at 400, 800, and so on up to 4000 ms after creation; each makes the
	 * handler invalidate the window.
	 */
	private void scheduleRedraws()
	{
		// SEND DELAYED REDRAW MESSAGES
		for (int x = 0; x < 10; x++)
			handler.sendMessageDelayed(Message.obtain(), (x + 1) * 400);
	}

	@Override
	protected View createContentView()
	{
		// CREATE ROOT LAYOUT
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// CREATE ICON
		iconView = new ImageView(this);
		iconView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		iconView.setImageResource(R.drawable.mode_internet);

		// CREATE WEB VIEW
		webView = new WebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.setWebViewClient(webViewClient);
		webView.clearCache(true);
		// Setting pageLoading together with alpha 0 keeps the page hidden until FadeInStarter sees
		// the first finished load.
		pageLoading = true;
		webView.setAlpha(0);

		// ADD VIEWS TO LAYOUT
		rootLayout.addView(iconView);
		rootLayout.addView(webView);

		return rootLayout;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		webView.clearCache(true);
	}

	@Override
	protected void onTick()
	{
		SearchCalibrationTest session = (SearchCalibrationTest) getSession();
		// Acts on every tenth tick, about every 5 s with the 500 ms monitor, cycling over 40
		// ticks: 0 loads a page, 10 and 30 scroll down, 20 scrolls up. The counter advances even
		// when the test is not running.
		if (session.getState() == 1 && tickCount % 10 == 0)
		{
			switch (tickCount % 40)
			{
			case 0:
				if (isConnected())
					webView.loadUrl(session.getRandomSearchUrl());
				else
					onConnectionError();
				break;
			case 10:
			case 30:
				webView.pageDown(true);
				break;
			case 20:
				webView.pageUp(true);
				break;
			}
		}
		tickCount++;
	}

	@Override
	protected boolean usesPartialWakeLock()
	{
		return false;
	}

	/**
	 * Each error is timestamped and a toast shown; with three or more in the last 120 000 ms the
	 * list is cleared, a dialog shown and the test stopped. Older entries stay in the list but are
	 * not counted.
	 */
	final void onConnectionError()
	{
		errorTimes.add(System.currentTimeMillis());
		AndroidUtils.showLongToast(getString(R.string.wifi_conn_required));

		int count = 0;
		long twoMinutesAgo = System.currentTimeMillis() - 120000;
		for (Long time : errorTimes)
			if (time > twoMinutesAgo)
				count++;

		if (count >= 3)
		{
			errorTimes.clear();
			AndroidUtils.showMessageDialog(this, getString(R.string.wifi_conn_required));
			stopTest();
		}
	}

	@Override
	protected boolean isTouchEnabled()
	{
		return true;
	}

}
