package ch.garmevio.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ch.garmevio.common.admediation.BannerAdManager;
import ch.garmevio.common.admediation.DelayedAction;
import ch.garmevio.common.admediation.InterstitialAdManager;
import ch.garmevio.common.admediation.ViewIds;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.store.StoreLauncher;

import java.util.Timer;

/**
 * Subclasses must call setupAdViews() in onCreate(). While ads are enabled, onResume() throws
 * otherwise.
 */
public abstract class AdActivity extends BaseActivity
{
	protected ViewGroup adMediationView;
	protected ViewGroup adBannerView;
	private View adGiftButton, adCloseButton;
	private DelayedAction adRefreshTimer;

	//By default, showAds r false, so if you choose not to implement
	//shouldShowAds(), you will still get the default behaviour.
	private boolean showAds = false;

	/**
	 * Should this activity show ads? Default: no
	 */
	protected boolean shouldShowAds()
	{
		return false;
	}
	
	/**
	 * Sets the listener that is notified before a loaded interstitial is shown.
	 */
	public void setAdTimeoutListener(AdTimeoutListener l)
	{
		// When the application shows no ads the listener is dropped, so it is never called.
		if(BaseApplication.getInstance().shouldShowAds())
			adTimeoutListener = l;
	}

	AdTimeoutListener adTimeoutListener;
	Timer timeoutTimer;
	/**
	 * Load an interstitial ad and check again after 8 seconds
	 */
	protected void scheduleAdTimeout()
	{
		// Only one timeout check is pending at a time; the previous one is cancelled first.
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		
		InterstitialAdManager.INSTANCE.loadInterstitial(this);
		timeoutTimer = new Timer();
		// Timer runs AdTimeoutTask on its own thread after 8000 ms, or 8 seconds.
		timeoutTimer.schedule(new AdTimeoutTask(this), 8000L);
	}
	
	private boolean canShowAd()
	{
		// Even a ready ad waits until three hours after the first run.
		return isAdReady() && BaseApplication.isThreeHoursSinceFirstRun();
	}

	protected abstract boolean isAdReady();

	protected void cancelAdTimeout()
	{
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		timeoutTimer = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		// This is cached once here. Later lifecycle calls use the cached value, not a fresh
		// shouldShowAds().
		showAds = shouldShowAds();

		// The delay is 90000 ms, or 90 seconds without interaction, before the banner is paused.
		// adRefreshTimer stays null unless both checks pass. Its later uses repeat the application
		// check and test showAds first.
		if (BaseApplication.getInstance().shouldShowAds() && showAds)
			adRefreshTimer = new DelayedAction(90000, new AdCallback(this));
	}

	public static void processBuyPro(View view)
	{
		// The view must belong to an Activity whose application is a BaseApplication, or these
		// casts throw.
		Activity activity = (Activity)view.getContext();
		BaseApplication app = (BaseApplication)activity.getApplication();
		if(app.hasProFeatures())
			activity.startActivity(new Intent(activity, app.getSettingsActivityClass()));
		else
		{
			String storeUrl = StoreLauncher.getStoreUrl(BaseApplication.getInstance().getVersionCode(), 2);
			StoreLauncher.open(view.getContext(), storeUrl);
		}
	}

	/**
	 * Call this function from the subclass in onCreate().
	 * @param forAdMediationxml the view group holding mForAdMediation and mForAdBanner
	 */
	protected void setupAdViews(ViewGroup forAdMediationxml)
	{
		if(!BaseApplication.getInstance().shouldShowAds())
			return;
		adGiftButton = findViewById(ViewIds.mAdGift);
		adCloseButton = findViewById(ViewIds.mAdClose);
		adMediationView = (ViewGroup)forAdMediationxml.findViewById(ViewIds.mForAdMediation);
		adBannerView = (ViewGroup)forAdMediationxml.findViewById(ViewIds.mForAdBanner);
		BannerAdManager.INSTANCE.attachHouseAd(adMediationView);

		// Hidden buttons are made INVISIBLE, not GONE, so they keep their layout space. Buttons
		// missing from the layout are skipped.
		boolean hideAds = BaseApplication.getInstance().getStore().hidesAdButtons();
		if(adGiftButton != null)
		{
			if(hideAds)
				adGiftButton.setVisibility(View.INVISIBLE);
			else
				adGiftButton.setOnClickListener(new GiftClickListener(this));
		}
		if(adCloseButton != null)
		{
			if(hideAds)
				adCloseButton.setVisibility(View.INVISIBLE);
			else
				adCloseButton.setOnClickListener(new CloseClickListener(this));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(!BaseApplication.getInstance().shouldShowAds())
			return;

		// Fails fast if setupAdViews() never found the mediation view.
		checkAdMediation();

		if(showAds)
			adRefreshTimer.reschedule();//restart the refresh timer

		adBannerView.setVisibility(View.VISIBLE);
		BannerAdManager.INSTANCE.attachBanner(adMediationView);

		//load and show an interstitial when this activity allows it
		if (canShowAd())
		{
			InterstitialAdManager.INSTANCE.loadInterstitial(this);
			scheduleAdTimeout();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if(!BaseApplication.getInstance().shouldShowAds())
			return;

		if(showAds)
			adRefreshTimer.cancel();//stop the refresh timer

		// Hidden while the banner is detached; onResume shows it again.
		adBannerView.setVisibility(View.INVISIBLE);
		// Drops any pending interstitial check so it cannot fire while paused.
		cancelAdTimeout();
		BannerAdManager.INSTANCE.detachBanner(adMediationView);
	}

	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();

		if(!BaseApplication.getInstance().shouldShowAds())
			return;

		if(showAds)
		{
			// Each interaction restarts the 90-second countdown and resumes a paused banner.
			adRefreshTimer.reschedule();
			BannerAdManager.INSTANCE.resumeBanner();
		}
	}

	public void checkAdMediation()
	{
		if (adMediationView == null)
			throw new RuntimeException("mAdMediation should not be null. You should call setForAdMediationViewGroup() "+
				"in onCreate() of the activity");
	}
}
