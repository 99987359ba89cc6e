/*
 * Base home screen that wires the top buttons, an optional ViewPager with page numbers, and a
 * touch-driven fade of the buttons, leaving ad behavior to subclasses. Touches on the first page
 * raise the buttons to full alpha and start or extend a FadeThread. Its messages to AlphaHandler
 * and FadeEndHandler lower the alpha back to 80 and clear fadeThread on the UI thread. A
 * BatteryReceiver is registered on resume and dropped when the user leaves or the activity is
 * destroyed. That receiver feeds UnplugCloseListener, which reads and writes lastPowerSource. When
 * created as its task's root, the activity also runs upload, widget and warning work and, in the
 * pro version, offers to import data from the free app.
 */
package ch.garmevio.battery.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import ch.garmevio.battery.core.graph.BatteryGraphActivity;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.upload.VersionLogger;
import ch.garmevio.battery.core.upload.UploadManager;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.usagemigration.FreeUpgrade;
import ch.garmevio.battery.core.warning.WarningScheduler;
import ch.garmevio.battery.core.widgets.WidgetUpdater;
import ch.garmevio.common.activity.AdActivity;
import ch.garmevio.common.aboutbox.AboutBox;
import ch.garmevio.common.analytics.AnalyticsTracker;
import ch.garmevio.common.analytics.SignatureChecker;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.components.ViewPagerNumbers;
import ch.garmevio.common.components.OnPageClickedListener;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.dialogs.AlertDialogBuilder;
import ch.garmevio.common.reviewpopup.ReviewPopupManager;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeActivity extends AdActivity {
	/**
	 * Static, so it is shared by every instance in the process; it limits the auto-open analytics
	 * event to one per 5 minutes.
	 */
	private static long lastAutoOpenTime=0;

	/////////////////////////////
	// VIEWS
	/////////////////////////////
	ViewGroup plusReviewButtonsContainer;
	ImageButton settingsButton;
	private ImageButton plusButton;
	private ImageButton reviewButton;
	ImageButton graphButton;
	private ImageButton consumersButton;
	ViewPager viewPager;
	ViewPagerNumbers viewPagerNumbers;

	
	/////////////////////////////
	// DATA
	/////////////////////////////
	boolean pagedLayout;
	/**
	 * Non-null while a fade runs; only FadeEndHandler sets it back to null, and restartFadeTimer
	 * reuses it while it is set.
	 */
	FadeThread fadeThread;
	/**
	 * Power source from the previous battery status; the initial -1 and the reset to 0 keep the
	 * first status after registering from counting as an unplug.
	 */
	int lastPowerSource=-1;
	
	/////////////////////////////
	// LISTENERS
	/////////////////////////////
	private View.OnClickListener buttonClickListener=new HomeButtonClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener=new HomePageChangeListener(this);
	private OnPageClickedListener pageNumberClickListener=new HomePageNumbersListener(this);
	/**
	 * Null whenever no receiver is registered, which makes both start and stop do nothing when
	 * repeated.
	 */
	private BatteryReceiver batteryMonitor;
	private StatusBarHeightHandler statusBarHeightHandler=new StatusBarHeightHandler(this);
	private BatteryListener batteryListener=new UnplugCloseListener(this);
	AlphaHandler alphaHandler=new AlphaHandler(this);
	FadeEndHandler fadeEndHandler=new FadeEndHandler(this);
	/**
	 * Where the current gesture went down on page 0; null when no gesture is being tracked.
	 */
	private PointF touchDownPoint;


	@Override
	protected boolean shouldShowAds() {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViews();

		// On large and extra-large screens the buttons stay visible whatever page is shown.
		pagedLayout=AndroidUtils.isLargeScreen() || AndroidUtils.isXLargeScreen();
		
		settingsButton.setOnClickListener(buttonClickListener);
		plusButton.setOnClickListener(buttonClickListener);
		graphButton.setOnClickListener(buttonClickListener);
		consumersButton.setOnClickListener(buttonClickListener);
		
		// The pager is null in layouts without it, so the adapter and page numbers are set up only
		// when it exists.
		if(viewPager!=null)
		{
			HomePagerAdapter pagerAdapter=new HomePagerAdapter(getFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
			
			viewPagerNumbers.setOnPageClickedListener(pageNumberClickListener);
			viewPagerNumbers.setPageCount(pagerAdapter.getCount());
			viewPager.getAdapter().notifyDataSetChanged();
		}		

		// An instance that isn't its task's root finishes at once and skips all startup work
		// below.
		if(!isTaskRoot())
		{
			finish();
		}
		else
		{
			ReviewPopupManager.INSTANCE.bindButtons(plusButton, reviewButton);
		
			UploadManager.getInstance(getApplicationContext()).fetchStatsIfDue();
			UploadManager.getInstance(getApplicationContext()).uploadUnuploaded();
			
			//Do data logging
			VersionLogger.logVersion(getApplicationContext());
			
			importDataIfNeeded();
			
			WidgetUpdater.updateAll(getApplicationContext());
			
			// Starts dimmed at 80 without starting a fade thread.
			setButtonsHighlighted(false);
			// Runs 1000 ms later. StatusBarHeightHandler then stores the status bar height read
			// from this activity's window.
			statusBarHeightHandler.sendMessageDelayed(Message.obtain(), 1000);
			
			//schedule battery warnings
			WarningScheduler.INSTANCE.checkWarnings(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the battery receiver unless onUserLeaveHint already did.
		stopBatteryMonitor();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		return true;
	}
	
	private void findViews() {
		settingsButton=(ImageButton) findViewById(R.id.mButtonSettings);
		plusReviewButtonsContainer=(ViewGroup) findViewById(R.id.mContainerPlusReviewButtons);
		plusButton=(ImageButton) findViewById(R.id.mButtonPlus);
		reviewButton=(ImageButton) findViewById(R.id.mButtonReview);
		graphButton=(ImageButton) findViewById(R.id.mButtonGraph);
		consumersButton=(ImageButton) findViewById(R.id.mButtonConsumers);
		viewPager=(ViewPager) findViewById(R.id.mViewPager);
		viewPagerNumbers=(ViewPagerNumbers) findViewById(R.id.mViewPagerNumbers);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		
		updateConsumersButton(viewPager.getCurrentItem());
		
		if(!SignatureChecker.isUnofficial())
		{
			long currentTime=System.currentTimeMillis();
			// 300000 ms is 5 minutes; onBackPressed resets the stamp to 0, so the next open is
			// tracked at once.
			if(currentTime-lastAutoOpenTime>300000)
			{
				lastAutoOpenTime=currentTime;
				AnalyticsTracker.trackEvent("ActivityAutoOpen", "HomeOpenedBy: "+(isLaunchedWhenPlugged()?"Auto-On-Plug":"User"));
			}
		}
		
		// Registers again after onUserLeaveHint dropped the receiver; a call while already
		// registered does nothing.
		startBatteryMonitor();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void startBatteryMonitor(){
		if (batteryMonitor==null)
		{
			batteryMonitor=new BatteryReceiver();
			// Registered on the application context, the same context used to unregister.
			batteryMonitor.register(getApplicationContext(), batteryListener);
		}	
	}
	
	
	private void stopBatteryMonitor(){
		if(batteryMonitor!=null)
		{
			batteryMonitor.unregister(getApplicationContext());
			batteryMonitor=null;
			// Reset to 0 so the next registration's first status can't look like an unplug.
			lastPowerSource=0;	
		}
		
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		lastAutoOpenTime=0;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent); //update reference for isLaunchedWhenPlugged() to get correct information
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
		Intent intent=getIntent();//has extra data: EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED
		
		// With the flag removed, isLaunchedWhenPlugged returns false from now on. A later return counts as a
		// user open, and the "close if launched automatically" setting no longer closes it.
		if(intent!=null)
			intent.removeExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED");
		
		// Monitoring stops when the user leaves; onResume starts it again.
		stopBatteryMonitor();
	}

	
	void updateConsumersButton(int position) {
		// Hidden on pages other than 0 in the single-page layout, or whenever nothing handles the
		// power summary. For example, a phone on page 1 hides it, while a tablet on page 1 shows
		// it if available.
		consumersButton.setVisibility((position!=0 && !pagedLayout) || !isPowerUsageSummaryAvailable()?View.GONE:View.VISIBLE);		
	}
	
	private boolean isPowerUsageSummaryAvailable() {
		boolean available=false;
		try
		{
			Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			// resolveActivity returns null when no installed activity handles the action; any
			// exception also counts as unavailable.
			if(intent!=null && intent.resolveActivity(getPackageManager())!=null)
				available=true;
		}
		catch(Exception e)
		{
		}

		return available;
	}

	private void importDataIfNeeded() {
		//pro version: take over data from the free version
		if(BaseApplication.isProVersion())
		{
			//offer to import the free version's test history
			showFreeImportDialog();
			
			//automatically import usage from free version
			importFromFreeVersion();
		}
	}
	
	/**
	 * Only tests not yet flagged exportedToPro are offered. The free database stays open for the
	 * dialog's buttons, each of which closes it, and is closed here when nothing is importable.
	 */
	private void showFreeImportDialog(){
		ImportDialogClickListener importListener=new ImportDialogClickListener(this);
		
		// Null when the free app's database can't be opened, and then no dialog is shown.
		importListener.freeDatabase=TestRepository.fromFreeApp(this);
		if(importListener.freeDatabase!=null)
		{
			List allEntries=importListener.freeDatabase.loadAll();
			if(allEntries!=null)
			{
				importListener.importableEntries=new ArrayList<>();
				for(Object o : allEntries)
				{
					BatteryTest test=(BatteryTest)o;
					// Tests already flagged exportedToPro were imported earlier and are not
					// offered again.
					if(!test.exportedToPro)
						importListener.importableEntries.add(test);
				}
				
				if(importListener.importableEntries.size()>0)
				{
					new AlertDialogBuilder(this).setMessage(R.string.dialog_import_from_free)
						.addButton(R.string.button_not_now, new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
								// Dismissing this way sets no flag, so the same tests are offered
								// again on the next creation.
								importListener.freeDatabase.close();
							}
						})
						.addButton(R.string.button_import, importListener)
						.create().show();
				}
				else
				{
					importListener.freeDatabase.close();
					importListener.freeDatabase=null;
				}
			}
		}
	}

	private void importFromFreeVersion(){
		// The first-start flag is only checked and set when the free version is installed, so
		// installing it later still allows one migration.
		if(FreeUpgrade.isFreeVersionInstalled())
		{
			if(isFirstStart())
			{
				FreeUpgrade.INSTANCE.migrateUsage();
				
				if(FreeUpgrade.INSTANCE.isMigrated())
					AndroidUtils.showMessageDialog(this, getString(R.string.data_imported_from_free_version));
				
				// Marked done even when nothing was migrated, so migration is tried only once.
				markFirstStartDone();
			}
		}
	}
	
	private boolean isFirstStart(){
		SharedPreferences prefs=getSharedPreferences("ImportPreferences", MODE_PRIVATE);
		// Defaults to true when the key was never written.
		return prefs.getBoolean("firstStart", true);
	}
	
	private void markFirstStartDone(){
		SharedPreferences prefs=getSharedPreferences("ImportPreferences", MODE_PRIVATE);

		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean("firstStart", false);
		// apply writes to disk asynchronously, but the in-memory value changes at once.
		editor.apply();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch is forwarded to the first page's fragment before anything else, whichever
		// page is shown.
		if(viewPager!=null && viewPager.getAdapter()!=null && viewPager.getAdapter().getCount()>0)
			((HomeFragment1)((HomePagerAdapter)viewPager.getAdapter()).getItem(0)).onTouch(event);
		
		if(viewPager.getCurrentItem()==0)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				touchDownPoint=new PointF(event.getX(), event.getY());
				// Only these four buttons are hit-tested, comparing the event's coordinates with
				// each button's left, top, width and height.
				ImageButton[] buttons={settingsButton, plusButton, graphButton, consumersButton};
				for(int i=0; i<buttons.length; i++)
					if(event.getX()>=buttons[i].getLeft() && event.getY()>=buttons[i].getTop()
						&& event.getX()<buttons[i].getLeft()+buttons[i].getWidth()
						&& event.getY()<buttons[i].getTop()+buttons[i].getHeight())
					{
						setButtonsHighlighted(true);
					}
			}
			
			if(event.getAction()==MotionEvent.ACTION_CANCEL) {
				touchDownPoint=null;
			}
			
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				if(touchDownPoint!=null)
				{
					// A tap counts when down and up are under 30 dp apart. For example, down at
					// (100,100) and up at (118,124) is 30 px, which AndroidUtils.pxToDp converts
					// before the comparison.
					double distance=Math.sqrt(Math.pow(touchDownPoint.x-event.getX(), 2)+Math.pow(touchDownPoint.y-event.getY(), 2));
					double distanceDp=AndroidUtils.pxToDp((float) distance);
					if(distanceDp<30)
					{
						setButtonsHighlighted(true);
					}
				}
				
				touchDownPoint=null;
			}
		}
		
		// Always passes the event on, so highlighting never consumes a touch.
		return super.dispatchTouchEvent(event);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears and reinflates on every prepare, so the restricted-store check is applied fresh
        // each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_home, menu);
        
        if(BaseApplication.getInstance().getStore().isRestrictedStore())
        {
        	menu.findItem(R.id.menu_home_feedback).setVisible(false);
        	menu.findItem(R.id.menu_home_more_apps).setVisible(false);
        }
        
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
	    
		int id=item.getItemId();
		if(id==R.id.menu_home_feedback)
		{
			openFeedback();
		}
		else if(id==R.id.menu_home_more_apps)
		{
			openMoreApps();
		}
		else if(id==R.id.menu_home_about)
		{
			openAbout();
		}
		else if(id==R.id.menu_home_settings)
		{
			openSettings();
		}
		else
			result=false;
		
	    // Returns false for ids not handled here, so default menu handling can take them.
	    return result;
	}
	
	/**
	 * Feedback, more apps and about all open AboutBox, told apart only by the "Tab" extra 0, 1 or
	 * 2.
	 */
	final void openFeedback() {
		Intent intent=new Intent(this, AboutBox.class);
		intent.putExtra("Tab", 0);
		startActivity(intent);
	}

	private void openMoreApps() {
		Intent intent=new Intent(this, AboutBox.class);
		intent.putExtra("Tab", 1);
		startActivity(intent);
	}

	private void openAbout() {
		Intent intent=new Intent(this, AboutBox.class);
		intent.putExtra("Tab", 2);
		startActivity(intent);
	}

	final void openSettings() {
		Intent intent=new Intent(this, Settings.class);
		startActivity(intent);
	}

	final void openGraph() {
		Intent intent=new Intent(this, BatteryGraphActivity.class);
		startActivity(intent);
	}

	final void openPowerUsageSummary() {
		Intent intent=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		startActivity(intent);
	}


	private void setButtonsHighlighted(boolean highlighted) {
		// 255 is full alpha and 80 the dimmed resting value, the same value FadeThread fades down
		// to.
		setButtonsAlpha(highlighted?255:80);
		
		// Only highlighting starts or extends a fade; dimming directly leaves a running fade
		// alone.
		if(highlighted)
			restartFadeTimer();
	}

	@SuppressLint("NewApi")
	final void setButtonsAlpha(int alpha) {
		// API 16 and up use setImageAlpha, older versions ImageView.setAlpha(int); both take 0 to
		// 255, and unlike the hit test this includes the review button.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			settingsButton.setImageAlpha(alpha);
			plusButton.setImageAlpha(alpha);
			reviewButton.setImageAlpha(alpha);
			graphButton.setImageAlpha(alpha);
			consumersButton.setImageAlpha(alpha);
		} else {
			settingsButton.setAlpha(alpha);
			plusButton.setAlpha(alpha);
			reviewButton.setAlpha(alpha);
			graphButton.setAlpha(alpha);
			consumersButton.setAlpha(alpha);
		}
	}
	
	private void restartFadeTimer() {
		// A running thread only gets a new start time, restarting its 7-second full-alpha hold
		// instead of starting a second thread.
		if(fadeThread==null) {
			fadeThread=new FadeThread(this);
			fadeThread.fadeStartTime=System.currentTimeMillis();
			fadeThread.start();
		} else {
			fadeThread.fadeStartTime=System.currentTimeMillis();
		}
	}
	

	
	protected boolean isLaunchedWhenPlugged() { //true when launched automatically on plugging in
		boolean result=false;
		Intent intent=getIntent();
		if(intent!=null) {
			// A missing intent or extra gives false.
			boolean launchedWhenPlugged=intent.getBooleanExtra("EXTRA_BOOLEAN_RUNNED_WHEN_PLUGGED", false);
			if(launchedWhenPlugged) {
				result=true;
			}
		}
		
		return result;
	}

}
