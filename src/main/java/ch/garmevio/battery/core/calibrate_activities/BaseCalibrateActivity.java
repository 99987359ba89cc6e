/*
 * Base screen for a battery calibration test: subclasses supply the session, title, content view
 * and per-tick work, while this class moves the session through start, pause, resume and stop and
 * keeps buttons, wake locks and the monitor task in step. A CalibrationMonitorTask started in
 * onResume calls refreshUi about every 500 ms, which updates the battery and time readouts and
 * calls onTick. State 1 is treated as running, state 2 is the state onResume resumes from, and
 * state 3 shows the start button and allows autostart and a plain back press. Touches switch the
 * one content view between the normal and full-screen layouts, and a completed test is stored and
 * ends the activity with RESULT_OK.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.battery.core.calibrate.CalibrationTest;
import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.util.ChargerState;
import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.dialogs.AlertDialogBuilder;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.R;

public abstract class BaseCalibrateActivity extends BaseActivity
{
	/**
	 * 1 shows the normal window with title, readouts and buttons; 2 shows the full-screen window;
	 * any other value hides both windows.
	 */
	private int screenMode = 1;

	protected int getScreenMode()
	{
		return screenMode;
	}

	/**
	 * Takes the single content view from whichever container holds it and puts it in the one for
	 * the new mode, so the call works from either previous mode; with a mode other than 1 or 2 the
	 * view is removed and left detached.
	 */
	protected void setScreenMode(int mode)
	{
		screenMode = mode;

		// SHOW/HIDE VIEW ACCORDING TO MODE
		normalWindowView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		fullScreenWindowView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

		// REMOVE THE CONTENT VIEW FROM WHERE IT IS
		View contentView = null;
		if (calibrateContainer.getChildCount() > 0)
		{
			contentView = calibrateContainer.getChildAt(0);
			calibrateContainer.removeView(contentView);
		}
		if (fullScreenContainer.getChildCount() > 0)
		{
			contentView = fullScreenContainer.getChildAt(0);
			fullScreenContainer.removeView(contentView);
		}

		// ADD THE CONTENT VIEW TO ITS NEW PLACE
		if (contentView != null)
		{
			if (mode == 1)
				calibrateContainer.addView(contentView);
			if (mode == 2)
				fullScreenContainer.addView(contentView);
		}
	}

	// CALLBACKS
	private DialogInterface.OnClickListener stopClickListener = new StopTestClickListener(this);

	/**
	 * Used when the abort dialog comes from the back key, so aborting also closes the screen;
	 * stopClickListener, used by the stop button, only stops the test.
	 */
	private DialogInterface.OnClickListener abortClickListener = new AbortTestClickListener(this);

	// COMMON VIEWS
	private TextView titleView;
	private TextView batteryUsedView;
	private LinearLayout calibrateContainer;
	private TextView timeLeftThisTextView;
	private TextView timeLeftThisValueView;
	private TextView timeLeftAllTextView;
	private TextView timeLeftAllValueView;
	private Button startButton;
	private Button stopButton;

	private LinearLayout normalWindowView;
	private LinearLayout fullScreenWindowView;
	private LinearLayout fullScreenContainer;

	// COMMON VARIABLES
	private CalibrationMonitorTask monitorTask;
	private PowerManager.WakeLock wakeLock;
	private PowerManager.WakeLock wakeUpLock;
	/**
	 * Wall-clock time of the last touch while touch is enabled; checkInactivity measures the 20 s
	 * idle period from it.
	 */
	private long lastTouchTime;

	/**
	 * Read from the intent in onCreate; the monitor task passes it to the remaining-time
	 * calculation and the battery readout appends the 50% note.
	 */
	boolean extremeMode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_calibrate_activity);

		bindViews();

		// INIT TITLE
		String testTitle = getTestTitle();
		int stepNumber = getIntent().getIntExtra("INTENT_INT_STEP_NUMBER", 0);
		int stepCount = getIntent().getIntExtra("INTENT_INT_STEP_COUNT", 0);
		// Step 2 of 5 with title T reads "2/5 - T"; a missing or zero step number or count gives
		// the bare title.
		String title = stepNumber == 0 || stepCount == 0 ? testTitle : stepNumber + "/" + stepCount + " - " + testTitle;
		titleView.setText(title);

		// ADD CONTENT VIEW
		View contentView = createContentView();
		// The content view starts in the normal container, matching the initial screen mode 1.
		calibrateContainer.addView(contentView);

		createWakeLocks();

		// SHOW OVER KEYGUARD
		Window w = getWindow();
		// These flags let the test screen appear over the lock screen and turn the display on when
		// the activity is shown.
		w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// Autostart only happens for a session in state 3; clearing the extra keeps a later
		// onCreate with the same intent from starting the test again.
		if (getIntent().getBooleanExtra("INTENT_BOOLEAN_AUTOSTART", false))
		{
			if (getSession().getState() == 3)
			{
				startTest();

				// REMOVE AUTOSTART FLAG
				getIntent().putExtra("INTENT_BOOLEAN_AUTOSTART", false);
			}
		}

		// EXTREME
		extremeMode = getIntent().getBooleanExtra("INTENT_BOOLEAN_EXTREME", false);
		getSession().setExtreme(extremeMode);
		if (extremeMode)
			AndroidUtils.showLongToast("Test was started in EXTREME mode. It requires 50% battery consumation.");

		// INITIALIZE LAST TOUCH
		lastTouchTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A session in state 2 is resumed unless it has timed out, in which case the test is
		// stopped and the long-pause error shown; the monitor is restarted in every case because
		// onPause may have stopped it.
		if (getSession().getState() == 2)
			if (!getSession().isTimedOut())
				resumeTest();
			else
			{
				stopTest();
				AndroidUtils.showMessageDialog(BaseCalibrateActivity.this, getString(R.string.error_abort_long_pause));
			}

		updateButtons();
		startMonitor();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With the screen off and a partial wake lock in use, the test and monitor keep running in
		// the background; otherwise a running test is paused and the monitor stopped. The wake-up
		// lock is released either way.
		if (manager.isScreenOn() || !usesPartialWakeLock())
		{
			if (getSession().getState() == 1)
				pauseTest();

			stopMonitor();
		}
		holdWakeUpLock(false);
	}

	@Override
	public void onBackPressed()
	{
		// Only a session in state 3 lets back leave at once; otherwise the user must confirm, and
		// confirming also finishes the activity.
		if (getSession().getState() == 3)
			super.onBackPressed();
		else
			showAbortDialog(true);
	}

	private void showAbortDialog(boolean finishOnAbort)
	{
		// CREATE AND SHOW DIALOG
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(BaseCalibrateActivity.this);
		// The resume button is given no listener, so it only dismisses the dialog and the test
		// carries on.
		dialogBuilder.setTitle(R.string.abort_test_warning_text, false).addButton(R.string.abort_test, finishOnAbort ? abortClickListener : stopClickListener)
				.addButton(R.string.resume_test, null).create().show();
	}

	private void bindViews()
	{
		// COMMON VIEWS
		normalWindowView = (LinearLayout) findViewById(R.id.mNormalWindowView);
		titleView = (TextView) findViewById(R.id.mTitle);
		batteryUsedView = (TextView) findViewById(R.id.mBatteryUsed);
		calibrateContainer = (LinearLayout) findViewById(R.id.mForCalibrateView);
		timeLeftThisTextView = (TextView) findViewById(R.id.mTimeLeftThisText);
		timeLeftThisValueView = (TextView) findViewById(R.id.mTimeLeftThisValue);
		timeLeftAllTextView = (TextView) findViewById(R.id.mTimeLeftAllText);
		timeLeftAllValueView = (TextView) findViewById(R.id.mTimeLeftAllValue);
		startButton = (Button) findViewById(R.id.mStartTest);
		stopButton = (Button) findViewById(R.id.mStopTest);
		fullScreenWindowView = (LinearLayout) findViewById(R.id.mFullScreenWindowView);
		fullScreenContainer = (LinearLayout) findViewById(R.id.mForCalibrateView_FullScreen);
	}

	public void onClickStart(View view)
	{
		startTest();
	}

	public void onClickStop(View view)
	{
		showAbortDialog(false);
	}

	/**
	 * Starts the session, then restarts the monitor so polling begins at once, and holds the wake
	 * lock for the length of the test.
	 */
	private void startTest()
	{
		getSession().start();
		updateButtons();
		// JUST IN CASE
		stopMonitor();
		startMonitor();
		holdWakeLock(true);
	}

	/**
	 * The monitor is asked to stop first; the result is saved only when the session reports
	 * completion, and before reset, and saveResult then finishes the activity. refreshUi(0, 0)
	 * redraws the readouts for the reset session and both locks are released.
	 */
	protected void stopTest()
	{
		stopMonitor();
		getSession().stop();
		updateButtons();
		if (getSession().isComplete())
			saveResult();
		getSession().reset();
		refreshUi(0, 0);
		holdWakeLock(false);
		holdWakeUpLock(false);
	}

	/**
	 * Releases both wake locks so the device may sleep while the test is paused.
	 */
	private void pauseTest()
	{
		getSession().pause();
		updateButtons();
		holdWakeLock(false);
		holdWakeUpLock(false);
	}

	protected void resumeTest()
	{
		getSession().resume();
		updateButtons();
		holdWakeLock(true);
	}

	private void updateBatteryDisplay()
	{
		// UPDATE THE BATTERY DISPLAY
		float batteryUsed = getSession().getLevelDrop();
		// A negative level drop blanks the readout; otherwise the fraction becomes a whole
		// percent, e.g. 0.034 × 100 = 3.4 rounds to 3 and replaces "#1" in the text.
		if (batteryUsed >= 0)
		{
			String message = getString(R.string.battery_used);
			int batteryPercent = Math.round(batteryUsed * 100);
			message = message.replace("#1", "" + batteryPercent);
			if (extremeMode)
				message += " (extreme.: req. 50%)";
			batteryUsedView.setText(message);
		}
		else
			batteryUsedView.setText(" ");

		// In state 1 a nonzero power source means a charger is plugged in, which aborts the test unless
		// charging is allowed.
		if (getSession().getState() == 1 && getSession().getPowerSource() != 0 && !ChargerState.isChargingAllowed())
		{
			AndroidUtils.showMessageDialog(this, getString(R.string.error_abort_plugged));
			stopTest();
		}
	}

	/**
	 * The per-step value shows "-" once the session is in state 3 or while less than 500 ms have
	 * elapsed, so the first estimate is not displayed.
	 */
	private void updateTimeDisplay(long elapsed, long remaining)
	{
		boolean isCompleted = getSession().getState() == 3;
		boolean isFirst = elapsed < 500;
		timeLeftThisValueView.setText(isCompleted || isFirst ? "-" : AndroidUtils.formatDurationHms(remaining));

		int stepNumber = getIntent().getIntExtra("INTENT_INT_STEP_NUMBER", 0);
		int stepCount = getIntent().getIntExtra("INTENT_INT_STEP_COUNT", 0);

		// With no step count only the per-step label and the overall value are visible, and the
		// overall value copies the per-step text.
		if (stepCount == 0)
		{
			// ONLY ONE STEP
			timeLeftThisTextView.setVisibility(View.VISIBLE);
			timeLeftThisValueView.setVisibility(View.GONE);
			timeLeftAllTextView.setVisibility(View.GONE);
			timeLeftAllValueView.setVisibility(View.VISIBLE);
			timeLeftAllValueView.setText(timeLeftThisValueView.getText());
		}
		else
		{
			// TWO OR MORE STEPS
			timeLeftThisTextView.setVisibility(View.VISIBLE);
			timeLeftThisValueView.setVisibility(View.VISIBLE);
			timeLeftAllTextView.setVisibility(View.VISIBLE);
			timeLeftAllValueView.setVisibility(View.VISIBLE);
			// One full step length (elapsed + remaining) is counted for each step after this one,
			// plus this step's remaining time: step 2 of 5 with 10 min elapsed and 20 min left
			// gives 30 × 3 + 20 = 110 min.
			long sum = isCompleted ? 0 : elapsed + remaining;
			sum = sum * (stepCount - stepNumber) + remaining;
			timeLeftAllValueView.setText(isCompleted ? "-" : AndroidUtils.formatDurationHms(sum));
		}
	}

	/**
	 * Any earlier task is stopped so only one polls at a time; the thread-pool executor keeps this
	 * long loop from blocking other AsyncTasks queued on the default serial executor.
	 */
	private void startMonitor()
	{
		stopMonitor();
		monitorTask = new CalibrationMonitorTask(this);
		monitorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Only sets the task's stop flag; its loop ends after its current 500 ms sleep.
	 */
	private void stopMonitor()
	{
		if (monitorTask != null)
		{
			monitorTask.requestStop();
			monitorTask = null;
		}
	}

	/**
	 * Called by the monitor on the UI thread and by stopTest with zeros; the battery update runs
	 * first and may itself stop the test when a charger is detected.
	 */
	final void refreshUi(long elapsed, long remaining)
	{
		updateBatteryDisplay();
		onTick();
		updateTimeDisplay(elapsed, remaining);
	}

	/**
	 * State 1 shows only stop, state 3 shows only start, and every other state hides both.
	 */
	private void updateButtons()
	{
		switch (getSession().getState())
		{
		case 1:
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
			break;
		default:
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * A partial lock keeps the CPU running while the screen may turn off; otherwise a full lock
	 * keeps the screen on and wakes it. Both locks are not reference-counted, so one release
	 * undoes any number of acquires. The separate wake-up lock is always full and is taken by the
	 * monitor in the last minute.
	 */
	private void createWakeLocks()
	{
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerManager != null)
		{
			wakeLock = powerManager.newWakeLock(usesPartialWakeLock() ? PowerManager.PARTIAL_WAKE_LOCK : PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "BaseCalibrateActivity.WakeLock");
			wakeLock.setReferenceCounted(false);

			wakeUpLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "BaseCalibrateActivity.WakeUp");
			wakeUpLock.setReferenceCounted(false);
		}
	}

	/**
	 * The locks stay null when the power service is unavailable, so both hold methods then do
	 * nothing.
	 */
	private void holdWakeLock(boolean hold)
	{
		if (wakeLock != null)
			if (hold)
				wakeLock.acquire();
			else
				wakeLock.release();
	}

	final void holdWakeUpLock(boolean hold)
	{
		if (wakeUpLock != null)
			if (hold)
				wakeUpLock.acquire();
			else
				wakeUpLock.release();
	}

	private void saveResult()
	{
		TestRepository repository = TestRepository.getInstance(this);
		CalibrationTest session = getSession();
		// The entry takes the session's type, elapsed time and level drop, the current time, and 1
		// when ChargerState reports USB charging, else 0.
		BatteryTest entry = new BatteryTest(session.getType(), session.getElapsed(), session.getLevelDrop(), System.currentTimeMillis(), false, ChargerState.isUsbCharging() ? 1 : 0);
		repository.insert(entry);

		// SET RESULT AND RETURN
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Every touch resets the idle timer; on release, mode 1 goes full screen only when the
		// point lies inside the content container, and mode 2 returns to normal on any release.
		if (isTouchEnabled())
		{
			lastTouchTime = System.currentTimeMillis();

			if (event.getAction() == MotionEvent.ACTION_UP)
				switch (getScreenMode())
				{
				case 1:
				{
					// CHECK WHETHER TOUCH HAPPENED INSIDE THE CALIBRATE VIEW
					int[] location = new int[2];
					calibrateContainer.getLocationInWindow(location);

					// With the container at (0, 200) and 400 × 300 in size, x from 0 to below 400
					// and y from 200 to below 500 count as inside.
					if (event.getX() >= location[0] && event.getY() >= location[1] && event.getX() < location[0] + calibrateContainer.getWidth()
							&& event.getY() < location[1] + calibrateContainer.getHeight())
						setScreenMode(2);

					break;
				}
				case 2:
					setScreenMode(1);
					break;
				}
		}

		// The event is always passed on, so buttons and the content view still receive it after a
		// mode switch.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Called on each monitor tick; switches to full screen only while the test runs, touch is
	 * enabled and more than 20 000 ms have passed since the last touch.
	 */
	final void checkInactivity()
	{
		// CHECK INACTIVITY AND AUTO-SWITCH TO FULL SCREEN
		if (isTouchEnabled())
			if (getSession().getState() == 1)
				if (System.currentTimeMillis() - lastTouchTime > 20000)
					if (getScreenMode() != 2)
						setScreenMode(2);
	}

	protected abstract String getTestTitle();

	protected abstract CalibrationTest getSession();

	/**
	 * Called once from onCreate; the view it returns is later moved between the two containers by
	 * setScreenMode.
	 */
	protected abstract View createContentView();

	/**
	 * Runs on the UI thread from refreshUi, about every 500 ms while the monitor polls and once
	 * from stopTest.
	 */
	protected abstract void onTick();

	/**
	 * Returning true keeps a test running with the screen off, because onPause then leaves the
	 * test and monitor alone.
	 */
	protected abstract boolean usesPartialWakeLock();

	/**
	 * Returning false turns off both touch-driven and idle-driven switching between screen modes.
	 */
	protected abstract boolean isTouchEnabled();

}
