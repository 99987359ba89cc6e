/*
 * Lets the user choose a calibration run, start it, and see whether the device meets its
 * conditions. The mode (1 full, 2 music, 3 video, 4 Wi-Fi, 5 mobile, going by the titles it
 * selects) comes from an intent extra or a deep link. setMode rebuilds the texts and status rows,
 * which battery updates and connectivity broadcasts refresh again. Starting checks the
 * requirements, builds a RunTestSequence and launches its tasks through startActivityForResult
 * with each task's order as request code. onActivityResult then advances the sequence or ends on
 * the completed-tests screen; mode 5 first passes through CalibrationCenterWarning.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.garmevio.battery.core.TrackedActivity;
import ch.garmevio.battery.core.calibrate.CalibrationUtils;
import ch.garmevio.battery.core.calibrate.RunTestSequence;
import ch.garmevio.battery.core.components.WidgetBitmapRenderer;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.util.ChargerState;
import ch.garmevio.battery.core.util.MenuStyler;
import ch.garmevio.battery.core.widgets.WidgetSize;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.common.dialogs.MenuGroupItem;
import ch.garmevio.common.dialogs.MenuItem;
import ch.garmevio.common.dialogs.MenuSeparatorItem;
import ch.garmevio.common.dialogs.GarmevioMenu;
import ch.garmevio.common.schemes.ColorScheme;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalibrationCenter extends TrackedActivity {
	/**
	 * Test ids run by the full mode; the reversed order is used only when isKindleFire matches the
	 * device.
	 */
	private static final int[] DEFAULT_TEST_ORDER = new int[] { 2, 3, 4 };
	private static final int[] REVERSED_TEST_ORDER = new int[] { 4, 3, 2 };

	/**
	 * Current mode, 1 to 5; saved under mMode in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	int mode;
	/**
	 * Set by a deep link and cleared by the first onBatteryChanged, which then starts the test
	 * exactly once.
	 */
	private boolean autoStart;
	/**
	 * Created in startTests and advanced in onActivityResult; it is parcelled with the instance
	 * state, so a recreated centre can still ask it for the next task.
	 */
	private RunTestSequence testSequence;
	/**
	 * Latest status from onBatteryChanged; null until the first update, and the two getters below
	 * then fall back to 0.
	 */
	private BatteryStatus batteryStatus;

	private ScrollView scrollView;
	private TextView modeTitle;
	private TextView intro;
	private ImageView unplugIcon;
	private TextView unplugText;
	private ImageView batteryImage;
	private TextView chargeLevelText;
	private LinearLayout wifiConnectionLayout;
	private ImageView wifiConnectionIcon;
	private TextView wifiConnectionText;
	private TextView wifiConnectionHint;
	private LinearLayout mobileConnectionLayout;
	private ImageView mobileConnectionIcon;
	private TextView mobileConnectionText;
	private TextView mobileConnectionHint;
	private TextView mobileConnectionRoaming;
	private TextView infoUseText;
	private TextView infoDuration;
	private View alreadyCompletedLayout;
	private TextView alreadyCompletedText;
	private ImageButton menuButton;
	Button startButton;

	/**
	 * Registered in onResume and unregistered in onPause, so it receives connectivity broadcasts
	 * only while the centre is in the foreground.
	 */
	private BroadcastReceiver connectivityReceiver = new CalibrationReceiver(this);
	/**
	 * Colours the battery image by whether the charge has reached the current mode's threshold;
	 * the threshold is read on every call, so it follows mode changes.
	 */
	private ColorScheme colorScheme = new ColorScheme() {
		@Override
		public int getColor(float f) {
			float requiredChargeFraction = CalibrationUtils.getThreshold(getMinimumChargeMode());
			int requiredChargePercentage = Math.round(requiredChargeFraction * 100);
			// Both sides are rounded to whole percent before comparing: with a threshold of 0.5
			// (50), a fraction of 0.49 gives 49 and the red warning colour, while 0.5 gives 50 and
			// the other colour.
			int percentage = Math.round(f * 100);
			return percentage < requiredChargePercentage ? 0xFFF44335 : 0xFF4CAF50;
		}

		@Override
		public String getTitle() {
			return null;
		}

		@Override
		public String getDescription() {
			return null;
		}

		@Override
		protected void writeExtraData(Parcel parcel) {
		}

		@Override
		public boolean isCustom() {
			return false;
		}
	};

	private OnTouchListener touchListener = new TouchStartListener(this);
	/**
	 * Menu listeners: the first three back the individual-tests group, the next three the
	 * long-duration group, and the last the additional mobile test, as wired in buildMenuItems.
	 */
	private OnClickListener musicClickListener = new Mode2ClickListener(this);
	private OnClickListener videoClickListener = new Mode3ClickListener(this);
	private OnClickListener wifiClickListener = new Mode4ClickListener(this);

	private OnClickListener extremeMusicClickListener = new ExtremeModeTwoClickListener(this);
	private OnClickListener extremeVideoClickListener = new ExtremeModeThreeClickListener(this);
	private OnClickListener extremeWifiClickListener = new ExtremeModeFourClickListener(this);

	private OnClickListener mobileClickListener = new Mode5ClickListener(this);

	long startTimeMillis = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_center);

		// findViews has to run before setMode, which writes into the found views.
		findViews();
		startButton.setOnTouchListener(touchListener);

		// Which mode to start with

		// Started by a deep link
		if (getIntent().getScheme() != null) {
			// A deep link also sets autoStart, so the test starts on the first battery update; a
			// recreated centre started it before.
			parseIntentData();
			autoStart = autoStart && savedInstanceState == null;
		}
		// Started from internal Activity call
		else {
			// Without the extra, the full mode 1 is used.
			setMode(getIntent().getIntExtra("INTENT_EXTRA_INT_MODE", 1));
		}
	}

	/**
	 * Intent data path syntax: calibrate/[test_type]. The test is started automatically.
	 */
	private void parseIntentData()
	{
		// Example: a path /calibrate/video selects mode 3 and sets autoStart. The first segment is
		// matched ignoring case but the test name exactly, and an unknown name falls back to mode
		// 1. A path with fewer than two segments, or not starting with calibrate, sets neither the
		// mode nor autoStart.
		List<String> pathSegments = getIntent().getData().getPathSegments();

		if (pathSegments.size() >= 2 && pathSegments.get(0).equalsIgnoreCase("calibrate")) {
			switch (pathSegments.get(1)) {
				case "full":
					setMode(1);
					break;
				case "music":
					setMode(2);
					break;
				case "video":
					setMode(3);
					break;
				case "internet-wifi":
					setMode(4);
					break;
				default:
					setMode(1);
			}
			autoStart = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onRestoreInstanceState runs after onCreate, so the saved mode replaces the one onCreate
		// chose from the intent.
		outState.putInt("mMode", mode);
		outState.putParcelable("mTestSequence", testSequence);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mode = savedInstanceState.getInt("mMode");
		testSequence = savedInstanceState.getParcelable("mTestSequence");
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerConnectivityReceiver();
		// Reloaded on every resume from TestRepository; the number of stored tests replaces the #1
		// placeholder.
		alreadyCompletedText.setText(getString(R.string.already_completed_tests).replace("#1", "" + TestRepository.getInstance(this).loadAll().size()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterConnectivityReceiver();
	}

	private void registerConnectivityReceiver() {
		IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	private void unregisterConnectivityReceiver() {
		// Has to stay paired with the registration in onResume, since Android throws when a
		// receiver that is not registered is unregistered.
		this.unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onBatteryChanged(BatteryStatus status) {
		// Every battery update refreshes the status rows; the auto start then runs after the first
		// status is known, and always as a non-extreme test.
		batteryStatus = status;
		updateStatusIcons();

		if (autoStart) {
			autoStart = false;
			startTests(false);
		}
	}

	/**
	 * Without a battery status the power source reads as 0, which updateStatusIcons and
	 * checkRequirements treat as unplugged.
	 */
	private int getPowerSource() {
		if (batteryStatus != null) {
			return batteryStatus.getPowerSource();
		} else {
			return 0;
		}
	}

	/**
	 * Reads 0 before the first battery update, so the threshold checks see an empty battery until
	 * then.
	 */
	private float getBatteryChargeFraction() {
		if (batteryStatus != null) {
			return batteryStatus.getFraction();
		} else {
			return 0;
		}
	}

	private void findViews() {
		this.modeTitle = (TextView) findViewById(R.id.mModeTitle);
		this.intro = (TextView) findViewById(R.id.mIntro);
		this.menuButton = (ImageButton) findViewById(R.id.mMenuButton);
		this.scrollView = (ScrollView) findViewById(R.id.mScrollView);
		this.unplugIcon = (ImageView) findViewById(R.id.mUnplugIcon);
		this.unplugText = (TextView) findViewById(R.id.mUnplugText);
		this.batteryImage = (ImageView) findViewById(R.id.mBatteryImage);
		this.chargeLevelText = (TextView) findViewById(R.id.mChargeLevelText);
		this.wifiConnectionLayout = (LinearLayout) findViewById(R.id.mWifiConnectionLayout);
		this.wifiConnectionIcon = (ImageView) findViewById(R.id.mWifiConnectionIcon);
		this.wifiConnectionText = (TextView) findViewById(R.id.mWifiConnectionText);
		this.wifiConnectionHint = (TextView) findViewById(R.id.mWifiConnectionHint);
		this.mobileConnectionLayout = (LinearLayout) findViewById(R.id.mMobileConnectionLayout);
		this.mobileConnectionIcon = (ImageView) findViewById(R.id.mMobileConnectionIcon);
		this.mobileConnectionText = (TextView) findViewById(R.id.mMobileConnectionText);
		this.mobileConnectionHint = (TextView) findViewById(R.id.mMobileConnectionHint);
		this.mobileConnectionRoaming = (TextView) findViewById(R.id.mMobileConnectionRoaming);
		this.infoUseText = (TextView) findViewById(R.id.mInfoUseText);
		this.infoDuration = (TextView) findViewById(R.id.mInfoDuration);
		this.alreadyCompletedLayout = findViewById(R.id.mAlreadyCompletedLayout);
		this.alreadyCompletedText = (TextView) findViewById(R.id.mAlreadyCompletedText);
		this.startButton = (Button) findViewById(R.id.mStart);
	}

	/**
	 * Everything shown depends on the mode, so all texts and rows are rebuilt here; the menu
	 * button and the completed-tests panel appear only in the full mode.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		updateTitles(mode);
		updateDurationText();
		updateStatusIcons();
		menuButton.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
		alreadyCompletedLayout.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
		scrollView.scrollTo(0, 0);

	}

	private void updateTitles(int mode) {
		String modeTitleText = null;
		String introText = null;

		// A mode outside 1 to 5 leaves both texts null.
		switch (mode) {
			case 1:
				modeTitleText = getString(R.string.calibration_full);
				introText = getString(R.string.recommended_calibration_full) + " " + getString(R.string.anonymous_share_warning);
				break;
			case 2:
				modeTitleText = getString(R.string.calibration_music);
				introText = getString(R.string.anonymous_share_warning);
				break;
			case 3:
				modeTitleText = getString(R.string.calibration_video);
				introText = getString(R.string.anonymous_share_warning);
				break;
			case 4:
				modeTitleText = getString(R.string.calibration_internet_wifi);
				introText = getString(R.string.anonymous_share_warning);
				break;
			case 5:
				modeTitleText = getString(R.string.calibration_internet_mobile);
				introText = getString(R.string.anonymous_share_warning);
				break;
		}

		// The extreme flag comes from the launching intent, so the warning line is prefixed for
		// any mode the centre was opened with it.
		if (isExtremeTest()) {
			introText = getString(R.string.extreme_test_warning) + "\n" + introText;
		}

		modeTitle.setText(modeTitleText);
		intro.setText(introText);
	}

	private void updateDurationText() {
		int warnColor = 0xFFF44335; // Red
		int fineColor = 0xFFFFFFFF; // White
		int durationColor = isExtremeTest() ? 0xFFFFFF00 : 0xFFFFFFFF; // White or
																		// yellow

		// Normal hints
		wifiConnectionHint.setTextColor(warnColor);
		mobileConnectionHint.setTextColor(warnColor);
		// Ignored hints
		mobileConnectionRoaming.setTextColor(0xFFFFFF00); // Yellow
		infoUseText.setTextColor(fineColor);

		int chargeMode = getMinimumChargeMode();

		// Charge level
		int chargeThreshold = Math.round(CalibrationUtils.getThreshold(chargeMode) * 100);
		chargeLevelText.setText(getString(R.string.charge_level_required).replace("#1", "" + chargeThreshold));

		// Duration
		long tot = CalibrationUtils.getDuration(chargeMode) / 1000 / 60; // in
																			// minutes
		long min = 2 * tot / 3;
		// Shows a range from two thirds of the full duration up to the full duration, in whole
		// minutes with integer division: 5,400,000 ms gives tot 90 and min 60, shown as 60-90;
		// 600,000 ms gives 10 and 6 (20 / 3).
		String dur = "" + min + "-" + tot;
		infoDuration.setText(getString(R.string.duration_x_minutes).replace("#1", "" + dur));
		infoDuration.setTextColor(durationColor);
	}

	/**
	 * Redraws the requirement rows from the cached battery status and the live network state; the
	 * Wi-Fi and mobile rows are hidden unless CalibrationUtils says the current mode needs them.
	 */
	final void updateStatusIcons() {
		boolean unplug = getPowerSource() == 0;
		boolean ok = CalibrationUtils.isThresholdReached(getBatteryChargeFraction(), getMinimumChargeMode());

		// 1. Charger unplugged
		unplugIcon.setImageResource(unplug ? R.drawable.icon_check : R.drawable.icon_cross);
		// Only power source 0 gets the check mark; any other source shows the cross and red text.
		unplugText.setTextColor(unplug ? 0xFFFFFFFF : 0xFFF44335);

		// 2. Charge level
		batteryImage.setImageBitmap(WidgetBitmapRenderer.renderWidgetWithScheme(this, WidgetSize.createCompact(), batteryStatus, colorScheme, 1));
		chargeLevelText.setTextColor(ok ? 0xFFFFFFFF : 0xFFF44335);

		// 3. Wifi connected
		if (CalibrationUtils.needsWifi(mode)) {
			wifiConnectionLayout.setVisibility(View.VISIBLE);
			boolean connectedWifi = AndroidUtils.isWifiConnected();
			wifiConnectionIcon.setImageResource(connectedWifi ? R.drawable.icon_check : R.drawable.icon_cross);
			wifiConnectionText.setTextColor(connectedWifi ? 0xFFFFFFFF : 0xFFF44335);
			wifiConnectionHint.setVisibility(connectedWifi ? View.GONE : View.VISIBLE);
		} else {
			wifiConnectionLayout.setVisibility(View.GONE);
		}

		// 4. Mobile connected + Roaming
		if (CalibrationUtils.needsMobile(mode)) {
			mobileConnectionLayout.setVisibility(View.VISIBLE);
			// The mobile row counts as satisfied only when a mobile connection is up and the
			// device is not roaming; the roaming note is shown on its own whenever roaming is
			// detected.
			boolean mobileConnected = AndroidUtils.isMobileConnected() && !AndroidUtils.isRoaming();
			mobileConnectionIcon.setImageResource(mobileConnected ? R.drawable.icon_check : R.drawable.icon_cross);
			mobileConnectionText.setTextColor(mobileConnected ? 0xFFFFFFFF : 0xFFF44335);
			mobileConnectionHint.setVisibility(mobileConnected ? View.GONE : View.VISIBLE);
			mobileConnectionRoaming.setVisibility(AndroidUtils.isRoaming() ? View.VISIBLE : View.GONE);
		} else {
			mobileConnectionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only mode 5 needs the warning screen, under request code 9; every other mode returns 0.
	 */
	private int getWarningRequestCode(int currentMode) {
		int requestCode = 0;
		switch (currentMode) {
			case 5:
				requestCode = 9;
				break;
		}
		return requestCode;
	}

	private boolean isExtremeTest() {
		return getIntent().getBooleanExtra("INTENT_BOOLEAN_EXTREME_TEST_SELECTED", false);
	}

	public void onStartClick(View v) {
		// A non-zero code means the warning screen has to be confirmed first; the tests then start
		// from onActivityResult under code 9.
		int warningRequestCode = getWarningRequestCode(mode);
		if (warningRequestCode == 0) {
			// No warning dialog - we can start
			startTests(isExtremeTest());

		} else {
			// Warning dialog is required
			Intent warningIntent = new Intent(this, CalibrationCenterWarning.class);
			warningIntent.putExtra("EXTRA_INT_WARNING_REQUEST_CODE", warningRequestCode);
			startActivityForResult(warningIntent, warningRequestCode);
		}
	}

	/**
	 * Checks whether all requirements for testing are satisfied. If no, an alert dialog displays the reason and requirements aren't met.
	 * 
	 * @param isIntenseTest
	 *            a boolean indicating if this is an extreme test
	 * @return a boolean indicating whether all requirements are met
	 */
	private boolean checkRequirements(boolean isIntenseTest) {
		boolean unplug = getPowerSource() == 0;
		boolean ok = CalibrationUtils.isThresholdReached(getBatteryChargeFraction(), getMinimumChargeMode());
		boolean isRequirementsMet = false;

		// Checks run in a fixed order and only the first failure is shown: charge, then charger,
		// then Wi-Fi, then mobile. An extreme test is measured against the threshold of charge
		// mode 2 whatever the current mode, so in the full mode it replaces the threshold of mode
		// 3.
		if (isIntenseTest ? !CalibrationUtils.isThresholdReached(getBatteryChargeFraction(), 2) : !ok) {
			float requiredCharge = CalibrationUtils.getThreshold(getMinimumChargeMode());
			if (isIntenseTest) {
				requiredCharge = CalibrationUtils.getThreshold(2);
			}
			AndroidUtils.showMessageDialog(this, (getString(R.string.error_charge_more_line1) + "\n" + getString(R.string.error_charge_more_line2))
					.replace("#1", "" + Math.round(requiredCharge * 100)));
		} else if (!unplug && !ChargerState.isChargingAllowed()) {
			// A plugged-in charger is accepted only when ChargerState allows charging.
			AndroidUtils.showMessageDialog(this, getString(R.string.unplug_charger));
		} else if (CalibrationUtils.needsWifi(mode) && !AndroidUtils.isWifiConnected()) {
			AndroidUtils.showMessageDialog(this, getString(R.string.wifi_conn_required));
		} else if (CalibrationUtils.needsMobile(mode) && !AndroidUtils.isMobileConnected()) {
			AndroidUtils.showMessageDialog(this, getString(R.string.mobile_conn_required));
		} else {
			isRequirementsMet = true;
		}

		return isRequirementsMet;
	}

	/**
	 * The full mode runs the three test ids in one sequence, and every other mode runs just its
	 * own id; a mode outside 1 to 5 gives null.
	 */
	private RunTestSequence createTestSequence(int submode, boolean isExtremeTest) {
		RunTestSequence sequence = null;

		switch (submode) {
			case 1:
				sequence = new RunTestSequence(this, isKindleFire() ? REVERSED_TEST_ORDER : DEFAULT_TEST_ORDER, isExtremeTest);
				break;
			case 2:
				sequence = new RunTestSequence(this, new int[] { 2 }, isExtremeTest);
				break;
			case 3:
				sequence = new RunTestSequence(this, new int[] { 3 }, isExtremeTest);
				break;
			case 4:
				sequence = new RunTestSequence(this, new int[] { 4 }, isExtremeTest);
				break;
			case 5:
				sequence = new RunTestSequence(this, new int[] { 5 }, isExtremeTest);
				break;
		}
		return sequence;
	}

	/**
	 * Each successful start builds a new sequence, replacing any earlier one, and launches its
	 * first task with the task's order as request code, so onActivityResult can tell the steps
	 * apart.
	 */
	public void startTests(boolean isExtremeTest) {
		boolean requirementsMet = checkRequirements(isExtremeTest);
		if (requirementsMet) {
			testSequence = createTestSequence(mode, isExtremeTest);
			RunTestSequence.TestTask testTask = testSequence.nextTask();
			startActivityForResult(testTask.intent, testTask.order);
		}
	}

	@Override
	protected void onActivityResult(int order, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Orders 2 to 5 go straight to the completed-tests screen, while 6 to 8 continue with
			// the next task of testSequence until nextTask returns null.
			switch (order) {
				case 2:
				case 3:
				case 4:
				case 5:
					startActivity(new Intent(this, CompletedTestsActivity.class));
					finish();
					break;
				case 6:
				case 7:
				case 8: {
					// After a recreation this is the sequence restored in onRestoreInstanceState,
					// so the run picks up where it stopped.
					RunTestSequence.TestTask testTask = testSequence.nextTask();
					if (testTask != null) {
						// This was not the final test
						startActivityForResult(testTask.intent, testTask.order);
					} else {
						// This was the final test
						startActivity(new Intent(this, CompletedTestsActivity.class));
						finish();
					}
					break;
				}
				case 9: // Mobile traffic warning confirmed
				{
					// startTests repeats the requirement checks, so a connection lost while the
					// warning was open still blocks the start.
					startTests(isExtremeTest());
					break;
				}
			}
		} else // The test was aborted

		{
			// On abort, orders 2 to 5 close the centre while 6 to 8 only show the toast and keep
			// it open; a cancelled warning under code 9 matches no case and does nothing.
			switch (order) {
				case 2:
				case 3:
				case 4:
				case 5: {
					finish();
					AndroidUtils.showLongToast(getString(R.string.test_was_aborted));
					break;
				}
				case 6:
				case 7:
				case 8: {
					AndroidUtils.showLongToast(getString(R.string.test_was_aborted));
					break;
				}
			}
		}
	}

	/**
	 * Maps the mode to the charge mode used for thresholds and durations: 3 for the full run, 2
	 * for an extreme single test, 1 for a normal one, and 0 for any other mode.
	 */
	final int getMinimumChargeMode() {
		switch (mode) {
			case 1:
				return 3;
			case 2:
			case 3:
			case 4:
			case 5:
				return isExtremeTest() ? 2 : 1;
		}
		return 0;
	}

	/**
	 * Checks whether the device is Kindle Fire or Kindle Fire HD.
	 * 
	 * @return true if the device is Kindle Fire; otherwise returns false.
	 */
	private boolean isKindleFire() {
		String deviceManufacturer = Build.MANUFACTURER;
		String deviceModel = Build.MODEL;
		if (deviceManufacturer != null && deviceModel != null) {
			// Lower-casing with Locale.US keeps the match independent of the device locale, whose
			// case rules could otherwise change the letters.
			String manufacturer = deviceManufacturer.toLowerCase(Locale.US);
			String model = deviceModel.toLowerCase(Locale.US);
			return manufacturer.contains("amazon") && model.contains("kindle fire");
		}
		return false;
	}

	public void onMenuClicked(View v) {
		showMenu();
	}

	public void onAlreadyCompletedClick(View v) {
		Intent i = new Intent(this, CompletedTestsActivity.class);
		startActivity(i);
	}

	public void onWifiHintClicked(View v) {
		AndroidUtils.showMessageDialog(this, getString(R.string.calibration_hint_no_wifi));
	}

	public void onMobileHintClicked(View v) {
		AndroidUtils.showMessageDialog(this, getString(R.string.calibration_hint_no_mobile));
	}

	private void showMenu() {
		GarmevioMenu menu = new GarmevioMenu();
		MenuStyler.applyColors(menu);
		menu.addItems(buildMenuItems());
		menu.setDismissOnClick(false);
		menu.show(getFragmentManager(), "tag");
	}

	/**
	 * Three groups split by separators: the individual music, video and Wi-Fi tests; the same
	 * three under the long-duration heading with the extreme listeners; and the mobile test on its
	 * own.
	 */
	private List buildMenuItems() {
		List items = new ArrayList<>(20);

		items.add(new MenuGroupItem(R.string.individual_tests, new MenuItem[] {
				new MenuItem(R.drawable.calibration_menu_individual_music, R.string.calibration_music, musicClickListener),
				new MenuItem(R.drawable.calibration_menu_individual_video, R.string.calibration_video, videoClickListener),
				new MenuItem(R.drawable.calibration_menu_individual_internet_wifi, R.string.calibration_internet_wifi, wifiClickListener) }));

		items.add(new MenuSeparatorItem());

		items.add(new MenuGroupItem(R.string.long_duration_tests, new MenuItem[] {
				new MenuItem(R.drawable.calibration_menu_extreme_music, R.string.calibration_music, extremeMusicClickListener),
				new MenuItem(R.drawable.calibration_menu_extreme_video, R.string.calibration_video, extremeVideoClickListener),
				new MenuItem(R.drawable.calibration_menu_extreme_internet_wifi, R.string.calibration_internet_wifi, extremeWifiClickListener) }));

		items.add(new MenuSeparatorItem());

		items.add(new MenuGroupItem(R.string.additional_tests, new MenuItem[] { new MenuItem(R.drawable.calibration_menu_additional_internet_mobile,
				R.string.calibration_internet_mobile, mobileClickListener) }));

		return items;
	}

}
