package ch.garmevio.battery.core.graph;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import ch.garmevio.battery.core.InputEventListener;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.testertools.TesterToolsGestureListener;
import ch.garmevio.battery.core.testertools.UsageDBEditorActivity;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.battery.core.usage.UsageObserver;
import ch.garmevio.battery.core.usage.UsageTimeline;
import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph screen with three charts: mode 0 is charge, 1 is voltage and 2 is temperature. At least
 * one chart always stays shown, and zoom, viewport and chosen modes are kept across pauses.
 */
public class BatteryGraphActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Settings file.
	 */
	private static final String PREFS_NAME = "BatteryGraphActivity_Prefs";

	/**
	 * Boolean value that indicates whether the tester tools should be
	 * visible.
	 */
	private static final String KEY_SHOW_TESTER_TOOLS = "showTesterTools";

	/**
	 * Milliseconds (5 s) after the unit button is shown before it starts fading, unless it has
	 * been clicked.
	 */
	private static final long HIDE_UNIT_BUTTON_DELAY = 5000L;

	private BatteryGraph graph;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton testerToolsButton;
	private ImageButton chargeModeButton;
	private ImageButton temperatureModeButton;
	private ImageButton voltageModeButton;

	ImageButton temperatureUnitButton;
	TextView notEnoughDataWarning;

	private Runnable hideUnitButtonRunnable;
	boolean unitButtonClicked;

	private UsageDataAmount warningLevel;

	boolean chargeModeOn;
	boolean voltageModeOn;
	boolean temperatureModeOn;

	ImageButton currentMomentButton;

	private List touchListeners;
	private TesterToolsGestureListener testerTools;
	private Handler handler;
	private UsageObserver usageListener;

	private GraphCallback graphCallback;

	/**
	 * The tester tools listener is registered here so that dispatchTouchEvent passes touch-down
	 * events to it from the first touch.
	 */
	public BatteryGraphActivity() {
		touchListeners = new ArrayList();
		testerTools = new TesterToolsGestureListener();
		handler = new Handler();
		usageListener = new UsageChangeListener(this);
		graphCallback = new TemperatureUnitCallback(this);
		addTouchListener(testerTools);
	}

	/**
	 * Restore pressed mode buttons and charts, which were displayed last time
	 * when user exited graph screen.
	 */
	private void restoreModes() {
		// Saved modes are used only if the graph state was saved less than an hour ago; otherwise
		// the charge chart alone is shown.
		if (isPrefsRecent()) {
			GraphLegendOptions s = BatteryStateStorage.loadState(PREFS_NAME);

			if (s != null) {

				// Each flag is cleared before performClick, so the listener's toggle ends at true
				// and adds that chart.
				if (s.getLegendVisible()) {
					chargeModeOn = false;
					chargeModeButton.performClick();
				}

				if (s.getAxisVisible()) {
					voltageModeOn = false;
					voltageModeButton.performClick();
				}

				if (s.getGridVisible()) {
					temperatureModeOn = false;
					temperatureModeButton.performClick();
				}

				// If exactly one chart was restored, its button is disabled so it cannot be
				// hidden. If none was saved on, the defaults are used instead.
				if (s.getLegendVisible() && !s.getAxisVisible()
						&& !s.getGridVisible())
					disableModeButton(0);
				else if (!s.getLegendVisible() && s.getAxisVisible()
						&& !s.getGridVisible())
					disableModeButton(1);
				else if (!s.getLegendVisible() && !s.getAxisVisible()
						&& s.getGridVisible())
					disableModeButton(2);
				else if (!s.getLegendVisible() && !s.getAxisVisible()
						&& !s.getGridVisible())
					resetToDefaultModes();

			} else {
				resetToDefaultModes();
			}

		} else {
			resetToDefaultModes();
		}

	}

	/**
	 * Reset chart to default (just the charge chart visible).
	 */
	private void resetToDefaultModes() {
		// reset to default modes
		chargeModeOn = false;
		// performClick goes through ChargeModeClickListener, so the flag, the chart and the
		// selected state stay consistent.
		chargeModeButton.performClick();
		disableModeButton(0);
	}

	/**
	 * Collects which graphs are currently selected.
	 * 
	 * @return GraphLegendOptions which represents current state.
	 */
	private GraphLegendOptions createGraphPrefs() {
		GraphLegendOptions prefs = new GraphLegendOptions();
		// The legend, grid and axis flags carry the charge, temperature and voltage modes;
		// restoreModes reads them back with the same mapping.
		prefs.setLegendVisible(chargeModeOn)
				.setGridVisible(temperatureModeOn)
				.setAxisVisible(voltageModeOn);

		return prefs;
	}

	/**
	 * Activity "constructor".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_graph_activity);

		bindViews();
		bindModeListeners();

		testerToolsButton.setVisibility(shouldShowTesterTools() ? View.VISIBLE
				: View.GONE);
		graph.setCallbackListener(graphCallback);
		temperatureUnitButton.setOnClickListener(this);
		testerTools.clearHistory();
		updateTemperatureUnitIcon();
		createHideUnitRunnable();
	}

	/**
	 * onCreate() extracted method.
	 */
	private void bindViews() {
		graph = (BatteryGraph) findViewById(R.id.mBatteryGraph);
		currentMomentButton = (ImageButton) findViewById(R.id.mCurrentMoment);
		zoomInButton = (ImageButton) findViewById(R.id.mZoomIn);
		zoomOutButton = (ImageButton) findViewById(R.id.mZoomOut);
		testerToolsButton = (ImageButton) findViewById(R.id.mButtonTesterTools);
		chargeModeButton = (ImageButton) findViewById(R.id.mModeCharge);
		voltageModeButton = (ImageButton) findViewById(R.id.mModeVoltage);
		temperatureModeButton = (ImageButton) findViewById(R.id.mModeTemperature);
		notEnoughDataWarning = (TextView) findViewById(R.id.mNotEnoughDataWarning);
		temperatureUnitButton = (ImageButton) findViewById(R.id.mButtonTemperatureUnit);
	}

	/**
	 * onCreate() extracted method.
	 */
	private void bindModeListeners() {
		chargeModeButton.setOnClickListener(new ChargeModeClickListener(this));
		temperatureModeButton
				.setOnClickListener(new TemperatureModeClickListener(this));
		voltageModeButton.setOnClickListener(new VoltageModeClickListener(this));
	}

	/**
	 * Shows or hide selected graph.
	 * 
	 * @param btn
	 *            button of the graph mode.
	 * @param mode
	 *            marker (id) of the graph.
	 * @param on
	 *            state (logical) which graph should be shown.
	 */
	final void updateMode(ImageButton btn, int mode, boolean on) {
		// The chart is added even when on is false; it is removed below only while the button is
		// enabled.
		if (!graph.containsSubChart(mode))
			graph.addSubChart(mode);

		// more than one chart is shown => all mode buttons may be toggled
		if (!hasSingleSubChart())
			enableAllModeButtons();

		// remove the chart of the provided mode when its button is switched off
		if (btn.isEnabled() && !on) {
			// A disabled button marks the last remaining chart, so that chart is never removed
			// here.
			graph.removeSubChart(Integer.valueOf(mode));

			// if there is only one mode remaining then disable it, so that user
			// could not hide all modes
			if (hasSingleSubChart()) {
				List modes = graph.getSubChartModeList();
				int lastMode = ((Integer) modes.get(0)).intValue();
				disableModeButton(lastMode);
			}
		}

		// The selected state follows the flag even when the chart was kept.
		btn.setSelected(on);
	}

	private boolean hasSingleSubChart() {
		return graph.getSubChartCount() == 1;
	}

	/**
	 * Modes 0, 1 and 2 map to the charge, voltage and temperature buttons; any other value
	 * disables nothing.
	 */
	private void disableModeButton(int mode) {
		ImageButton selectedButton = null;

		switch (mode) {
		case 0:
			selectedButton = chargeModeButton;
			break;
		case 1:
			selectedButton = voltageModeButton;
			break;
		case 2:
			selectedButton = temperatureModeButton;
			break;
		}

		if (selectedButton != null)
			selectedButton.setEnabled(false);
	}

	private void enableAllModeButtons() {
		ImageButton buttons[] = new ImageButton[] {
				chargeModeButton, temperatureModeButton, voltageModeButton
		};

		for (ImageButton b : buttons)
			b.setEnabled(true);
	}

	/**
	 * Clears the clicked flag so that the unit button can fade out again after it is next shown.
	 */
	private void createHideUnitRunnable() {
		hideUnitButtonRunnable = new HideUnitButtonRunnable(this);
		unitButtonClicked = false;
	}

	/**
	 * Registers for usage updates and restores the last graph state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UsageDatabase.getInstance(this).addListener(usageListener);
		// Registered first, then triggered once, so the graph and warning reload now instead of on
		// the next database change.
		usageListener.onUsageChanged();

		// Zoom and viewport are restored before restoreModes adds the charts.
		restoreGraphState();
		restoreModes();
		testerToolsButton.setVisibility(shouldShowTesterTools() ? View.VISIBLE
				: View.GONE);

		graph.resetTheme();
	}

	/**
	 * Unregisters from usage updates and saves the graph state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UsageDatabase.getInstance(this).removeListener(usageListener);
		// saveGraphState stamps PREFS_SAVED_TIME, which isPrefsRecent and restoreGraphState read
		// on the next resume.
		saveGraphState();
		savePrefs();
	}

	private void savePrefs() {
		GraphLegendOptions graphLegendOptions = createGraphPrefs();
		BatteryStateStorage.saveState(PREFS_NAME, graphLegendOptions);
	}

	private boolean shouldShowTesterTools() {
		Boolean shouldShowTesterTools = (Boolean) AndroidUtils.getPreference(
				PREFS_NAME, KEY_SHOW_TESTER_TOOLS, Boolean.class);
		return shouldShowTesterTools.booleanValue();
	}

	final void onUsageUpdated() {
		graph.reloadUsage();
		updateWarning();
	}

	public void onZoomClick(View view) {
		if (view.getId() == zoomInButton.getId())
			graph.zoomIn();

		if (view.getId() == zoomOutButton.getId())
			graph.zoomOut();
	}

	public void onTesterToolsClick(View view) {
		Intent intent = new Intent(this, UsageDBEditorActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// After a click the pending fade is cancelled and the button stays visible until
		// createHideUnitRunnable resets the flag.
		switch (view.getId()) {
		case R.id.mButtonTemperatureUnit:
			graphCallback.onToggleTemperatureUnit();
			temperatureUnitButton.clearAnimation();
			unitButtonClicked = true;
			handler.removeCallbacks(hideUnitButtonRunnable);
			break;
		}
	}

	/**
	 * The tag holds the unit shown (0 Celsius, 1 Fahrenheit), and TemperatureUnitCallback reads it
	 * to toggle. Other values leave both icon and tag unchanged.
	 */
	final void updateTemperatureUnitIcon() {
		switch (Settings.getTemperatureUnit(this)) {
		case 0:
			temperatureUnitButton
					.setImageResource(R.drawable.button_temperature_celsius);
			temperatureUnitButton.setTag(Integer.valueOf(0));
			return;
		case 1:
			temperatureUnitButton
					.setImageResource(R.drawable.button_temperature_fahrenheit);
			temperatureUnitButton.setTag(Integer.valueOf(1));
			return;
		default:
			return;
		}
	}

	/**
	 * Showing schedules the fade unless the user already clicked; hiding cancels both the running
	 * animation and the pending fade.
	 */
	void setUnitButtonVisible(boolean visible) {
		if (visible) {
			temperatureUnitButton.setVisibility(View.VISIBLE);

			if (!unitButtonClicked)
				handler.postDelayed(
						hideUnitButtonRunnable,
						HIDE_UNIT_BUTTON_DELAY);
		} else {
			temperatureUnitButton.clearAnimation();
			temperatureUnitButton.setVisibility(View.INVISIBLE);
			handler.removeCallbacks(hideUnitButtonRunnable);
		}
	}

	/**
	 * The fade takes 3 s; its listener hides the button at the end only if it was not clicked in
	 * the meantime.
	 */
	void fadeOutButton(ImageButton button) {
		Animation fade = new AlphaAnimation(1.0F, 0.0F);
		fade.setInterpolator(new AccelerateInterpolator());
		fade.setDuration(3000L);
		fade.setAnimationListener(new FadeOutAnimationListener(this, button));
		button.startAnimation(fade);
	}

	/**
	 * Return true if last saved persistent state is recent enough (last saved
	 * less than 1 hour ago).
	 * 
	 * @return true if the saved state is less than 1 hour old.
	 */
	private boolean isPrefsRecent() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		long lastSaved = prefs.getLong("PREFS_SAVED_TIME", 0L);
		long now = System.currentTimeMillis();
		// 3,600,000 ms is one hour. A missing saved time reads as 0, far in the past, so it counts
		// as not recent.
		return now - lastSaved < 3600000L;
	}

	private void restoreGraphState() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		long lastSaved = prefs.getLong("PREFS_SAVED_TIME", 0L);

		// A value of 0 means the state was never saved.
		if (lastSaved == 0L) {
			// first run, set factory defaults
			graph.resetZoom();
		}

		else if (isPrefsRecent()) {
			// recently saved, restore scale and viewport position
			float scale = prefs.getFloat("PREFS_SCALE_FLOAT", 0.0F);
			long center = prefs.getLong("PREFS_VIEW_PORT_CENTER", 0L);
			// Scale and center are restored together only within an hour; older states keep the
			// scale but not the position.
			graph.setScaleAndCenter(scale, center);
		} else {
			// last saved, but not recently ? restore scale only
			float scale = prefs.getFloat("PREFS_SCALE_FLOAT", 0.0F);
			graph.setScale(scale);
		}
	}

	private void saveGraphState() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("PREFS_SCALE_FLOAT", graph.getScale());
		editor.putLong("PREFS_VIEW_PORT_CENTER", graph.getViewportCenter());
		editor.putLong("PREFS_SAVED_TIME", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Moves the graph viewport to the current moment.
	 */
	public void onCurrentMomentClick(View view) {
		graph.refreshViewport();
	}

	private void updateWarning() {
		UsageDataAmount newWarningLevel = computeWarningLevel();
		// Applied only when the level changes, so the fade task does not restart on every usage
		// update. The first call always applies, since warningLevel starts null.
		if (newWarningLevel != warningLevel)
			applyWarningLevel(newWarningLevel);

		warningLevel = newWarningLevel;
	}

	/**
	 * Shows or hides the message that there is not enough usage data.
	 * 
	 * @param newWarningLevel
	 *            amount of available usage data.
	 */
	private void applyWarningLevel(UsageDataAmount newWarningLevel) {
		switch (newWarningLevel) {

		case NONE: // Not enough data to display graph.
		case SHORT: // only short term usage is available.
			notEnoughDataWarning.setVisibility(View.VISIBLE);
			notEnoughDataWarning.setTextColor(Color.WHITE);
			notEnoughDataWarning.setBackgroundColor(Color.BLACK);

			WarningFadeTask warningFader = new WarningFadeTask(this);
			// Runs on the thread pool executor, so it does not queue behind other AsyncTasks on
			// the serial executor.
			warningFader.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			break;

		case FULL:// There is usage spanning more than 30 minutes. Hide
			// message that there is not enough data
			notEnoughDataWarning.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Evaluates how much usage data is available: FULL if it spans more than
	 * 30 minutes within the last 3 hours or the last 7 days, SHORT if it spans
	 * more than 10 minutes within the last 7 days, otherwise NONE.
	 * 
	 * @return the amount of available usage data.
	 */
	private UsageDataAmount computeWarningLevel() {
		// 3,600,000 / 2 = 1,800,000 ms (30 min); 3,600,000 / 6 = 600,000 ms (10 min).
		long _thirtyMinutes = 3600000L / 2L;
		long _tenMinutes = 3600000L / 6L;
		long now = System.currentTimeMillis();

		UsageDatabase db = UsageDatabase.getInstance(this);
		// Looks at the last 3 hours first; the 7-day window is checked only if this one spans 30
		// minutes or less.
		UsageTimeline data = db.getReport(now - 3L * 3600000L, now);

		// Span between the first and last record, not the number of records.
		long dataDuration = recordedSpan(data);
		UsageDataAmount dataAmount = null;
		if (dataDuration > _thirtyMinutes)
			dataAmount = UsageDataAmount.FULL;

		else {
			// 168 hours is 7 days.
			long sevenDaysAgo = now - 3600000L * 168L;
			data = db.getReport(sevenDaysAgo, now);
			dataDuration = recordedSpan(data);

			if (dataDuration > _thirtyMinutes)
				dataAmount = UsageDataAmount.FULL;
			else if (dataDuration > _tenMinutes)
				dataAmount = UsageDataAmount.SHORT;
			else
				dataAmount = UsageDataAmount.NONE;
		}

		return dataAmount;
	}

	/**
	 * Time between the first and last record inside the report's range. The report's record start
	 * and end are those of the whole table, which the graph's edge gaps and panning need.
	 */
	private static long recordedSpan(UsageTimeline data) {
		List<List<BatteryUsageRecord>> sessions = data.getSessions();
		if (sessions.isEmpty())
			return 0;
		List<BatteryUsageRecord> last = sessions.get(sessions.size() - 1);
		return last.get(last.size() - 1).timestamp - sessions.get(0).get(0).timestamp;
	}

	/**
	 * While the tester tools are hidden, touch-down events are passed to the
	 * touch listeners; the tester tools button is shown once they are enabled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The listeners see events only while the tester tools button is gone; every event still
		// reaches super.
		if (event.getAction() == MotionEvent.ACTION_DOWN &&
		// test tools are not visible
				testerToolsButton.getVisibility() == View.GONE) {
			dispatchToTouchListeners(event);

			if (shouldShowTesterTools())
				testerToolsButton.setVisibility(View.VISIBLE);
		}

		return super.dispatchTouchEvent(event);
	}

	public void addTouchListener(InputEventListener o) {
		touchListeners.add(o);
	}

	public void dispatchToTouchListeners(MotionEvent e) {
		// The cast holds because addTouchListener is the only place that adds to the list.
		for (InputEventListener listener : (List<InputEventListener>) touchListeners)
			listener.onInputEvent(e);
	}

	public void onOptionsClick(View view) {
		GraphMenu.showGraphMenu(this, graph);
	}
}
