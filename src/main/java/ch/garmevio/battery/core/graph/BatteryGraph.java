/*
 * Plots battery usage records from UsageDatabase as a horizontally scrollable and zoomable time
 * chart, with one horizontal band per selected sub-chart type (charge fraction, voltage or
 * temperature). Drag events and a ScaleGestureDetector change viewportCenter and scale.
 * setViewPortCenter turns these into viewportStart and viewportEnd, reloads usageData when the
 * viewport nears the edge of the loaded range, and invalidates the view. onDraw builds a ChartData
 * cache (band rects, axis scales, decimal counts) only when it is missing. It then draws, for each
 * band, hatched gaps, filled curves, the value axis, the vertical grid and the now-marker,
 * followed by time and date labels. graphRect is set only by onSizeChanged, and all viewport
 * arithmetic waits for it.
 */
package ch.garmevio.battery.core.graph;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.util.TemperatureUnits;
import ch.garmevio.battery.core.usage.BatteryUsageRecord;
import ch.garmevio.battery.core.usage.TimeSpan;
import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.battery.core.usage.UsageTimeline;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BatteryGraph extends View {
	/**
	 * Two-colour gradients chosen by getChartColors, where ROW is the chart type and MODE is the
	 * plugged value. Entry 0 is the top colour and entry 1 the bottom colour, because
	 * createGradient runs from rect.top to rect.bottom; getGradientBottomColor reads entry 1 in
	 * print mode.
	 */
	private final static int[] GRADIENT_ROW0_MODE0 = {-11113351, -14602440};
	private final static int[] GRADIENT_ROW0_MODE1 = {-9191821, -14395621};
	private final static int[] GRADIENT_ROW0_MODE2 = {-15944524, -16755113};
	private final static int[] GRADIENT_ROW0_MODE4 = {-12474921, -15255736};
	private final static int[] GRADIENT_ROW1_MODE0 = {-11113351, -14602440};
	private final static int[] GRADIENT_ROW1_MODE1 = {-8896006, -12517256};
	private final static int[] GRADIENT_ROW1_MODE2 = {-5954651, -12189626};
	private final static int[] GRADIENT_ROW1_MODE4 = {-48686, -6291346};
	private final static int[] GRADIENT_ROW2_MODE0 = {-11113351, -14602440};
	private final static int[] GRADIENT_ROW2_MODE1 = {-42416, -8912896};
	private final static int[] GRADIENT_ROW2_MODE2 = {-25856, -4962816};
	private final static int[] GRADIENT_ROW2_MODE4 = {-1655196, -2974976};
	/**
	 * Colours of the reflection band, which initGradients stretches from x = -REFLECTION_WIDTH to
	 * 0 so that it ends at the now-marker.
	 */
	private final static int[] GRADIENT_REFLECTION_COLORS =
			{0x00000000, 0x40FFFFFF};
	/**
	 * Static formatters built with the default locale; drawTimeLabels picks one per draw from the
	 * device's 24-hour setting.
	 */
	private static final SimpleDateFormat TIME_FORMAT_12H =
			new SimpleDateFormat("hh:mm aa");
	private static final SimpleDateFormat TIME_FORMAT_24H =
			new SimpleDateFormat("HH:mm");
	// Candidate time grid steps, from one hour up to two days
	private final static long[] GRID_STEPS_MS = {DateUtils.HOUR_IN_MILLIS,
			DateUtils.HOUR_IN_MILLIS * 2, DateUtils.HOUR_IN_MILLIS * 3,
			DateUtils.HOUR_IN_MILLIS * 4, DateUtils.HOUR_IN_MILLIS * 6,
			DateUtils.HOUR_IN_MILLIS * 12, DateUtils.HOUR_IN_MILLIS * 24,
			DateUtils.HOUR_IN_MILLIS * 48};
	/**
	 * Scratch calendar shared by alignToGridStart, drawTimeLabels, drawVerticalGrid, drawNowMarker
	 * and drawDateLabels. Each of them overwrites it, so no value survives from one draw step to
	 * the next.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	private GraphCallback callback;
	/**
	 * One entry of GRID_STEPS_MS, chosen by computeGridStep each time setScale runs.
	 */
	private float scaleMlsPerGrid;
	/**
	 * Milliseconds shown per 100 dp of width, because getScaleMlsPerPixel divides it by
	 * dpToPx(100). setScale keeps it between 3.6E06 and 8.64E07, that is, one hour to one day per
	 * 100 dp.
	 */
	float scale;
	/**
	 * Usage report for a range much wider than the viewport, replaced by loadUsageData when the
	 * viewport comes within 17 hours of either end of that range.
	 */
	private UsageTimeline usageData;
	/**
	 * Per-band layout and axis cache; null means onDraw rebuilds it through buildRenderData.
	 */
	private ChartData renderData;
	/**
	 * The value 0 means "not yet placed"; onSizeChanged then moves the center to the current time.
	 */
	private long viewportCenter;
	private long viewportStart;
	private long viewportEnd;
	/**
	 * Null until onSizeChanged runs; setViewPortCenter skips all range work while it is null.
	 */
	private RectF graphRect;
	private float axisMarginLeft;
	private float timeLabelY;
	private float dateLabelY;
	private float zeroMargin;
	private float valueLabelMargin;
	private Paint axisPaint;
	private Paint gridPaint;
	private Paint shadowPaint;
	private Paint timeLabelPaint;
	private Paint reflectionPaint;
	private Paint dateLabelPaint;
	private Paint valueLabelPaint;
	private final float maxPercent = 100;
	/**
	 * X of the previous touch event, used to turn each move into a time delta.
	 */
	private float touchLastX;
	private Paint curvePaint;
	private Paint hatchPaint;
	/**
	 * True when the current time lies strictly between viewportStart and viewportEnd; the callback
	 * hears only changes of this value.
	 */
	private boolean nowVisible;
	/**
	 * When set, it switches text sizes, uses the full view for graphRect, doubles the value row
	 * height, and fills curves with flat colours instead of gradients.
	 */
	private boolean printMode = false;
	/**
	 * Indexed as [chartType][slot], where slots 0 to 3 hold plugged values 0, 1, 2 and 4; rebuilt
	 * for each band by initGradients.
	 */
	private LinearGradient[][] gradients;
	private LinearGradient reflectionGradient;
	/**
	 * Integer chart types kept sorted. Index i matches band i in the ChartData lists, so every
	 * change must go through invalidateCache.
	 */
	private List subChartModes = new ArrayList();
	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
	/**
	 * Registered only while the view is attached, in onAttachedToWindow and onDetachedFromWindow.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
			new TemperatureUnitListener(this);
	private Date tmpDate = new Date();
	private ScaleGestureDetector scaleDetector;
	private Calendar startDayCalendar = new GregorianCalendar();
	private Calendar endDayCalendar = new GregorianCalendar();
	private final SimpleDateFormat weekdayFormat =
			new SimpleDateFormat("EEEE");
	/**
	 * Paths reused on every frame; each one is reset before it is rebuilt.
	 */
	private Path curvePath = new Path();
	private Path linePath = new Path();
	private Point tmpPoint = new Point();
	/**
	 * Maps a plugged value to a list of sessions. drawUsageCurves clears the lists and refills
	 * them each time; keys are never removed.
	 */
	private HashMap chartsByType = new HashMap();
	private Path hatchPath = new Path();

	public BatteryGraph(Context context) {
		this(context, null);
	}

	/**
	 * initPaints must run before setScale. setScale only stores the scale and grid step at this
	 * point, because graphRect is still null and setViewPortCenter does no range work.
	 */
	public BatteryGraph(Context context, AttributeSet aps) {
		super(context, aps);

		// Focus in touch mode lets the view receive key and touch focus.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundColor(Color.BLACK);

		// printMode is still false here, so initPaints picks the normal text sizes.
		initPaints();
		viewportCenter = 0;
		setScale(DateUtils.HOUR_IN_MILLIS);

		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	/**
	 * Each paint copies one anti-aliased base paint. Text sizes are read from getTimeGridTextSize
	 * and getValueGridTextSize once here, and again only in resetTheme.
	 */
	private void initPaints() {
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		timeLabelPaint = new Paint(paint);
		timeLabelPaint.setColor(0xFFFFFFFF);
		timeLabelPaint.setAlpha(0xFF);
		timeLabelPaint.setStrokeWidth(0);
		timeLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		timeLabelPaint.setTextAlign(Paint.Align.CENTER);
		timeLabelPaint.setTextSize(getTimeGridTextSize());

		reflectionPaint = new Paint(paint);
		reflectionPaint.setColor(Color.WHITE);
		reflectionPaint.setAlpha(0xFF);
		reflectionPaint.setStrokeWidth(0);
		reflectionPaint.setStyle(Paint.Style.FILL);
		reflectionPaint.setTextAlign(Paint.Align.CENTER);
		reflectionPaint.setTextSize(getTimeGridTextSize());

		gridPaint = new Paint(paint);
		gridPaint.setColor(0xFFFFFFFF);
		gridPaint.setAlpha(0x40);
		gridPaint.setStrokeWidth(0);
		gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		axisPaint = new Paint(paint);
		axisPaint.setColor(0xFFFFFFFF);
		axisPaint.setAlpha(0xFF);
		axisPaint.setStrokeWidth(2);
		axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		shadowPaint = new Paint(paint);
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(0x80);
		shadowPaint.setStrokeWidth(0);
		shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		dateLabelPaint = new Paint(paint);
		dateLabelPaint.setColor(0xFF888888);
		dateLabelPaint.setAlpha(0xFF);
		dateLabelPaint.setStrokeWidth(0);
		dateLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dateLabelPaint.setTextSize(getTimeGridTextSize());
		dateLabelPaint.setTextAlign(Paint.Align.CENTER);

		valueLabelPaint = new Paint(paint);
		valueLabelPaint.setColor(0xFFFFFFFF);
		valueLabelPaint.setAlpha(0xFF);
		valueLabelPaint.setStrokeWidth(0);
		valueLabelPaint.setTextAlign(Paint.Align.RIGHT);
		valueLabelPaint.setTextSize(getValueGridTextSize());

		// Colour, shader, alpha and style of curvePaint are set on every use in drawUsageCurves.
		curvePaint = new Paint(paint);

		hatchPaint = new Paint(paint);
		hatchPaint.setColor(0xFF888888);
		hatchPaint.setStrokeWidth(0);
	}

	/**
	 * Sets printMode and thicker strokes with white text on black. graphRect and band axes pick up
	 * printMode only on the next computeLayout or buildRenderData; the text sizes set in
	 * initPaints stay as they are.
	 */
	public void applyDarkTheme() {
		timeLabelPaint.setColor(Color.WHITE);
		reflectionPaint.setColor(Color.WHITE);
		gridPaint.setColor(Color.WHITE);
		gridPaint.setAlpha(0x40);
		axisPaint.setColor(Color.WHITE);
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(0x80);
		valueLabelPaint.setColor(Color.WHITE);

		updateStrokeWidths();

		printMode = true;
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Same as applyDarkTheme, but with black text and grid on a white background and a lighter
	 * left-panel shadow (alpha 0x46).
	 */
	public void applyLightTheme() {
		timeLabelPaint.setColor(Color.BLACK);
		reflectionPaint.setColor(Color.BLACK);
		gridPaint.setColor(Color.BLACK);
		gridPaint.setAlpha(0x40);
		axisPaint.setColor(Color.BLACK);
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(0x46);
		valueLabelPaint.setColor(Color.BLACK);

		updateStrokeWidths();

		printMode = true;
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Restores the colours and stroke widths set by initPaints and clears printMode. Text sizes
	 * are re-read while printMode still holds its old value, since the flag is cleared only at the
	 * end.
	 */
	public void resetTheme() {
		timeLabelPaint.setColor(Color.WHITE);
		timeLabelPaint.setStrokeWidth(0);
		timeLabelPaint.setTextSize(getTimeGridTextSize());

		reflectionPaint.setColor(Color.WHITE);
		reflectionPaint.setStrokeWidth(0);
		reflectionPaint.setTextSize(getTimeGridTextSize());

		gridPaint.setColor(Color.WHITE);
		gridPaint.setAlpha(0x40);
		gridPaint.setStrokeWidth(0);

		axisPaint.setColor(Color.WHITE);
		axisPaint.setStrokeWidth(2);

		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(0x80);
		shadowPaint.setStrokeWidth(0);

		dateLabelPaint.setColor(0xFF888888);
		dateLabelPaint.setStrokeWidth(0);
		dateLabelPaint.setTextSize(getTimeGridTextSize());

		valueLabelPaint.setColor(Color.WHITE);
		valueLabelPaint.setStrokeWidth(0);
		valueLabelPaint.setTextSize(getValueGridTextSize());

		printMode = false;
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Thicker strokes used by both print themes.
	 */
	private void updateStrokeWidths() {
		valueLabelPaint.setStrokeWidth(4);
		axisPaint.setStrokeWidth(4);
		timeLabelPaint.setStrokeWidth(2);
		gridPaint.setStrokeWidth(4);
	}

	/**
	 * Layout must come first so graphRect exists. The cache is dropped because band rects depend
	 * on the size. The final call recomputes the viewport range for the new width around the kept
	 * center.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
		super.onSizeChanged(w, h, oldWidth, oldHeight);

		computeLayout(w, h);

		invalidateCache();
		if (viewportCenter == 0)
			resetViewportToNow();
		setViewPortCenter(viewportCenter);
	}

	/**
	 * timeGridRatio is the top inset in sp, computed from the view height. For example, a height
	 * of 260 sp gives (260 - 50) * 5 / 105 = 10 sp.
	 */
	private void computeLayout(int w, int h) {
		float timeGridRatio =
				(AndroidUtils.pxToSp(h) - 50) * 5 / (55 + 50);
		// Gives 0 only when the view is not taller than wide on a normal-size screen; only then is
		// the height-derived top inset used, and otherwise a fixed 47 dp.
		int portraitOrLarge =
				(h <= w && !(AndroidUtils.isLargeScreen() || AndroidUtils
						.isXLargeScreen())) ? 0 : 1;

		if (printMode) {
			graphRect = new RectF(0, 0, w, h);
		} else {
			// The bottom 50 sp are left for the time labels (20 sp below graphRect) and the date
			// labels (40 sp below it).
			graphRect =
					new RectF(
							0,
							(portraitOrLarge != 0) ? AndroidUtils.dpToPx(47) : AndroidUtils.spToPx(timeGridRatio),
							w, h - AndroidUtils.spToPx(50));
		}

		// axisMarginLeft is the width of the shaded value-label panel at the left of each band,
		// and the left axis line sits on its right edge.
		axisMarginLeft = AndroidUtils.spToPx(50);
		zeroMargin = 0;
		valueLabelMargin = AndroidUtils.spToPx(50 - 5);
		timeLabelY = graphRect.bottom + AndroidUtils.spToPx(20);
		dateLabelY = graphRect.bottom + AndroidUtils.spToPx(40);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}

	/**
	 * Places "now" three quarters of the way across. With a scale of 1 h per 100 dp and a 400 dp
	 * width, the view spans 4 h; the center becomes now minus 1 h, so the viewport runs from now
	 * minus 3 h to now plus 1 h. Needs graphRect.
	 */
	private void resetViewportToNow() {
		viewportCenter =
				System.currentTimeMillis()
						- ((long) (graphRect.width() * getScaleMlsPerPixel()))
						* 25 / 100;
	}

	/**
	 * Jumps back to the current time at the current zoom; only useful after layout, since
	 * resetViewportToNow reads graphRect.
	 */
	public void refreshViewport() {
		resetViewportToNow();
		setViewPortCenter(viewportCenter);
	}

	/**
	 * The center may move past the first and last records by 30 % of the visible span. With a 4 h
	 * viewport this allows 72 minutes beyond each end. No limit applies while usageData is null or
	 * empty.
	 */
	private void scrollBy(long mls) {
		long newCenter = viewportCenter + mls;
		long overflow = (viewportEnd - viewportStart) * 30 / 100;
		if (usageData != null && !usageData.isEmpty()) {
			newCenter =
					AndroidUtils.clamp(newCenter, usageData.getRecordStart()
							- overflow, usageData.getRecordEnd() + overflow);
		}
		setViewPortCenter(newCenter);
	}

	/**
	 * halfRange is half the width in pixels times the milliseconds per pixel. For a 4 h span the
	 * viewport covers the center plus or minus 2 h. Loading data needs the new start and end, so
	 * it comes after them.
	 */
	private void setViewPortCenter(long center) {
		viewportCenter = center;
		if (graphRect != null) {
			long halfRange =
					(long) (graphRect.width() / 2 * getScaleMlsPerPixel());
			viewportStart = viewportCenter - halfRange;
			viewportEnd = viewportCenter + halfRange;
			loadUsageData();
			invalidate();
			updateNowVisible();
		}
	}

	public long getViewportCenter() {
		return viewportCenter;
	}

	/**
	 * Called directly during scroll and zoom handling. Each reload asks for 170 h beyond each
	 * viewport edge, so later scrolls of up to about 153 h stay inside the loaded range before the
	 * 17 h threshold triggers again.
	 */
	private void loadUsageData() {
		// Reload with a wide margin once the viewport approaches the loaded range
		if (usageData == null
				|| viewportStart - DateUtils.HOUR_IN_MILLIS * 17 < usageData
						.getRangeStart()
				|| viewportEnd + DateUtils.HOUR_IN_MILLIS * 17 > usageData
						.getRangeEnd()) {
			usageData =
					UsageDatabase.getInstance(getContext()).getReport(
							viewportStart - DateUtils.HOUR_IN_MILLIS * 17
									* 10,
							viewportEnd + DateUtils.HOUR_IN_MILLIS * 17 * 10);
			updateNowVisible();
		}
	}

	/**
	 * The bounds are strict, so "now" exactly at an edge counts as not visible. The callback fires
	 * only when the value changes.
	 */
	private void updateNowVisible() {
		long curTime = System.currentTimeMillis();
		boolean visible =
				(curTime > viewportStart && curTime < viewportEnd) ? true
						: false;
		if (visible != nowVisible) {
			nowVisible = visible;
			if (callback != null)
				callback.onNowVisibleChanged(nowVisible);
		}
	}

	/**
	 * Relies on renderData having been built from the current subChartModes. Each band draws its
	 * curves first, then the value axis (whose left panel covers the curves in the margin), then
	 * grid lines and the now-marker on top.
	 */
	private void drawSeries(Canvas canvas, ChartData rd) {
		int itemCount = subChartModes.size();
		for (int i = 0; i < itemCount; i++) {
			RectF itemRect = (RectF) rd.bandRects.get(i);
			Integer chartType = (Integer) subChartModes.get(i);
			AxisScale scale = (AxisScale) rd.axisScales.get(i);
			int decimals = (Integer) rd.decimalCounts.get(i);
			drawSeriesChart(canvas, chartType.intValue(), itemRect, scale,
					rd.fahrenheit);
			drawValueAxis(canvas, chartType.intValue(), itemRect, scale,
					rd.fahrenheit, decimals);

			drawVerticalGrid(canvas, itemRect);
			drawNowMarker(canvas, itemRect);
		}
	}

	/**
	 * Package-level entry used to drop the cache after size, sub-chart or preference changes.
	 */
	final void invalidateCache() {
		renderData = null;
		invalidate();
	}

	/**
	 * rd.fahrenheit says whether temperatures are shown in Fahrenheit (unit setting 1) and is passed on
	 * as fahrenheitScale. Each band uses the larger decimal count needed by the axis minimum and
	 * the step. The charge chart counts after scaling by 100, since its fractions are shown as
	 * percent, so a step of 0.1 needs no decimals there but one decimal on voltage.
	 */
	private ChartData buildRenderData() {
		ChartData rd = new ChartData(this);
		rd.fahrenheit =
				Settings.getTemperatureUnit(getContext()) == 1;
		// Bands are separated by a gap of 1.5 times the value text size.
		rd.bandRects = createGridRects(subChartModes.size(), getValueGridTextSize() * 1.5f);
		rd.decimalCounts = new ArrayList(subChartModes.size());
		AxisScale s;
		rd.axisScales = new ArrayList(subChartModes.size());
		for (int i = 0, n = subChartModes.size(); i < n; i++) {
			s = createAxis(((Integer)subChartModes.get(i)).intValue(),
					rd.fahrenheit, ((RectF) rd.bandRects.get(i)));
			rd.axisScales.add(s);
			rd.decimalCounts.add(Math.max(
					countDecimals(((Integer) subChartModes.get(i)).intValue() != 0 ? s
							.getMin() : s.getMin() * 100),
					countDecimals(((Integer) subChartModes.get(i)).intValue() != 0 ? s
							.getStep() : s.getStep() * 100)));
		}
		return rd;
	}

	/**
	 * Multiplies by 10 until the value is close to a whole number. For example, 3.7 becomes 37
	 * after one step and returns 1, and 10 returns 0. Values such as 0.1f are not exact in binary,
	 * so the loop depends on the tolerance of floatsAlmostEqual to stop.
	 */
	private int countDecimals(float f) {
		int d = 0;
		while (!AndroidUtils.floatsAlmostEqual(f, Math.round(f))) {
			f *= 10;
			d++;
		}
		return d;
	}

	/**
	 * Labels are drawn once for the whole view after all bands, so they appear over the band
	 * contents.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (renderData == null)
			renderData = buildRenderData();
		drawSeries(canvas, renderData);
		drawTimeLabels(canvas);
		drawDateLabels(canvas);
	}

	/**
	 * Draws a 1 dp bar at "now", then a band of REFLECTION_WIDTH to its left. The canvas is
	 * translated to nowX so that the reflection gradient, defined from -REFLECTION_WIDTH to 0,
	 * lines up with the bar. In print mode the band is drawn with a transparent colour.
	 */
	private void drawNowMarker(Canvas canvas, RectF itemRect) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		long now = calendar.getTimeInMillis();
		if (nowVisible) {
			float nowX = timeToX(now);
			canvas.drawRect(nowX, itemRect.top, nowX + NOW_MARKER_WIDTH,
					itemRect.bottom, reflectionPaint);
			int markerColor = reflectionPaint.getColor();
			if (printMode) {
				reflectionPaint.setColor(Color.TRANSPARENT);
			} else {
				reflectionPaint.setShader(getReflectionGradient());
			}
			canvas.save();
			canvas.translate(nowX, 0);
			canvas.drawRect(-REFLECTION_WIDTH, itemRect.top, 0,
					itemRect.bottom, reflectionPaint);
			canvas.restore();
			// reflectionPaint also draws the marker, so its shader and colour are reset after each
			// use.
			reflectionPaint.setShader(null);
			reflectionPaint.setColor(markerColor);
		}
	}

	/**
	 * Computed once, when the class is loaded, from the display density.
	 */
	private static final float NOW_MARKER_WIDTH = AndroidUtils.dpToPx(1);
	private static final float REFLECTION_WIDTH = AndroidUtils.dpToPx(35);

	/**
	 * Starts one grid step past viewportEnd, truncates to the whole hour, then rounds the hour
	 * down to a multiple of the grid size in hours. For example, a 3 h grid with 14:40 gives
	 * 12:00. For the 48 h step, hour / 48 is always 0, which gives midnight.
	 */
	private void alignToGridStart() {
		calendar.setTimeInMillis(viewportEnd + getScaleMlsPerGrid());
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int gridSize = (int) (getScaleMlsPerGrid() / DateUtils.HOUR_IN_MILLIS);
		hour = hour / gridSize * gridSize;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
	}

	/**
	 * Walks back from the aligned time one grid step at a time until it is more than one step
	 * before viewportStart. Labels half outside the view at either end are therefore still drawn
	 * and slide in while scrolling.
	 */
	private void drawTimeLabels(Canvas canvas) {
		alignToGridStart();
		long startTime = calendar.getTimeInMillis();
		long time = startTime;
		SimpleDateFormat fmt =
				AndroidUtils.uses24HourFormat() ? TIME_FORMAT_24H
						: TIME_FORMAT_12H;

		while (true) {
			if (time < viewportStart - getScaleMlsPerGrid())
				break;
			float x = timeToX(time);
			tmpDate.setTime(time);
			canvas.drawText(fmt.format(tmpDate), x, timeLabelY, timeLabelPaint);

			time -= getScaleMlsPerGrid();
		}
	}

	/**
	 * Uses the same backward walk as drawTimeLabels, but skips lines that fall in the left label
	 * panel or beyond the band's right edge.
	 */
	private void drawVerticalGrid(Canvas canvas, RectF itemRect) {
		alignToGridStart();
		long startTime = calendar.getTimeInMillis();
		long time = startTime;
		while (true) {
			if (time < viewportStart - getScaleMlsPerGrid())
				break;
			float x = timeToX(time);
			if (x >= itemRect.left + axisMarginLeft
					&& x < itemRect.right)
				canvas.drawLine(x, itemRect.top, x, itemRect.bottom, gridPaint);
			time -= getScaleMlsPerGrid();
		}
	}

	/**
	 * Shortest fallback: the locale's short numeric date.
	 */
	private String formatDate(Calendar date) {
		return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(
				date.getTime());

	}

	/**
	 * Month and day without the year, from DateUtils with the app context's locale settings.
	 */
	private String formatDateTime(Calendar date) {
		int flags =
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
		return DateUtils.formatDateTime(getContext(), date.getTimeInMillis(),
				flags);
	}

	/**
	 * Joins date and weekday, with the weekday first for right-to-left languages.
	 */
	private String formatDateRange(Calendar date) {
		if (AndroidUtils.isLtrLanguage())
			return formatDateTime(date) + " - "
					+ weekdayFormat.format(date.getTime());
		else
			return weekdayFormat.format(date.getTime()) + " - "
					+ formatDateTime(date);
	}

	private void drawDateLabels(Canvas canvas) {
		if (viewportEnd - viewportStart > DateUtils.DAY_IN_MILLIS) {
			// One label per day, centered at noon, shortened until it fits
			calendar.setTimeInMillis(AndroidUtils.startOfDay(viewportStart));
			calendar.add(Calendar.HOUR_OF_DAY, 12);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			do {
				// This is 90 % of one day's width in pixels. At 24 h per 100 dp a day is 100 dp
				// wide, so a label may use 90 dp before falling back to date only and then to the
				// short date.
				float availableWidth =
						0.9f * (DateUtils.DAY_IN_MILLIS / getScaleMlsPerPixel());

				String dateLabel = formatDateRange(calendar);
				if (dateLabelPaint.measureText(dateLabel) > availableWidth) {
					dateLabel = formatDateTime(calendar);
					if (dateLabelPaint.measureText(dateLabel) > availableWidth)
						dateLabel = formatDate(calendar);
				}

				float x = timeToX(calendar.getTimeInMillis());
				canvas.drawText(dateLabel, x, dateLabelY, dateLabelPaint);

				calendar.add(Calendar.DAY_OF_MONTH, 1);
			} while (!(calendar.getTimeInMillis() > viewportEnd
					+ DateUtils.DAY_IN_MILLIS / 2));
		} else {
			// Labels for the days at both viewport edges, kept near the center
			// while staying inside their day
			startDayCalendar.setTimeInMillis(AndroidUtils
					.startOfDay(viewportStart));
			endDayCalendar
					.setTimeInMillis(AndroidUtils.startOfDay(viewportEnd));

			String dayLabel1 = formatDateRange(startDayCalendar);
			String dayLabel2 = formatDateRange(endDayCalendar);

			float label1Width = dateLabelPaint.measureText(dayLabel1);
			float label2Width = dateLabelPaint.measureText(dayLabel2);
			float gapX = graphRect.centerX();

			float margin = AndroidUtils.spToPx(50);

			// Pos1 places a label just right of its day's start and Pos2 just left of its day's
			// end, each with a 50 sp margin. Each label uses Pos1 if that lies right of center,
			// otherwise Pos2 if that lies left of center, and otherwise the center. When both
			// edges fall on the same day, both labels get the same text and position.
			float day1Pos1 =
					timeToX(startDayCalendar.getTimeInMillis()) + margin
							+ label1Width / 2;
			float day1Pos2 =
					timeToX(startDayCalendar.getTimeInMillis()
							+ DateUtils.DAY_IN_MILLIS)
							- margin - label1Width / 2;
			float day2Pos1 =
					timeToX(endDayCalendar.getTimeInMillis()) + margin
							+ label2Width / 2;
			float day2Pos2 =
					timeToX(endDayCalendar.getTimeInMillis()
							+ DateUtils.DAY_IN_MILLIS)
							- margin - label2Width / 2;

			// Draw weekday label 1
			if (day1Pos1 > gapX)
				canvas.drawText(dayLabel1, day1Pos1, dateLabelY, dateLabelPaint);
			else if (day1Pos2 < gapX)
				canvas.drawText(dayLabel1, day1Pos2, dateLabelY, dateLabelPaint);
			else
				canvas.drawText(dayLabel1, gapX, dateLabelY, dateLabelPaint);

			// Draw weekday label 2
			if (day2Pos1 > gapX)
				canvas.drawText(dayLabel2, day2Pos1, dateLabelY, dateLabelPaint);
			else if (day2Pos2 < gapX)
				canvas.drawText(dayLabel2, day2Pos2, dateLabelY, dateLabelPaint);
			else
				canvas.drawText(dayLabel2, gapX, dateLabelY, dateLabelPaint);
		}
	}

	/**
	 * Charge is a fixed 0 to 1 fraction. Voltage and temperature use the database's extremes and
	 * fall back to 3 to 5 and 0 to 50 when top is not above bottom. The Fahrenheit conversion
	 * comes after the fallback, so it applies to the defaults too.
	 */
	private Pair getValueRange(int chartType, boolean fahrenheitScale) {
		float top = 0;
		float bottom = 0;

		switch (chartType) {
			case 0 :
				bottom = 0;
				top = 1.0f;
				break;

			case 1 :
				bottom = UsageDatabase.getInstance(getContext()).getMinVoltage();
				top = UsageDatabase.getInstance(getContext()).getMaxVoltage();
				if (top <= bottom) {
					bottom = 3;
					top = 5;
				}
				break;

			case 2 :
				bottom = UsageDatabase.getInstance(getContext()).getMinTemperature();
				top = UsageDatabase.getInstance(getContext()).getMaxTemperature();
				if (top <= bottom) {
					bottom = 0;
					top = 50;
				}
				if (fahrenheitScale) {
					bottom = TemperatureUnits.celsiusToFahrenheit(bottom);
					top = TemperatureUnits.celsiusToFahrenheit(top);
				}
				break;

		}
		return new Pair(bottom, top);
	}

	/**
	 * The number of value rows is the band height divided by a row height of 4 times the text size
	 * (8 in print mode), rounded down and at least 1. For example, a 500 px band with 39 px text
	 * has 156 px rows and gives 3.
	 */
	private AxisScale createAxis(int chartType, boolean fahrenheitScale,
			RectF rect) {
		Pair p = getValueRange(chartType, fahrenheitScale);
		float min = ((Float) p.first).floatValue();
		float max = ((Float) p.second).floatValue();
		float valueRowHeight = getValueGridTextSize() * (printMode ? 8 : 4);
		int gridCount =
				(int) Math.round(Math.floor(rect.height() / valueRowHeight));
		gridCount = gridCount < 1 ? 1 : gridCount;
		AxisScale scale =
				new AxisScale(min, max, getStepSize(chartType), gridCount,
						chartType == 0);
		return scale;
	}

	/**
	 * Every known type uses a base step of 0.1. Any other type gets 0, which makes drawValueAxis
	 * return without drawing.
	 */
	private float getStepSize(int chartType) {
		switch (chartType) {
			case 0 :
			case 1 :
			case 2 :
				return 0.1f;
			default :
				return 0f;
		}
	}

	private void drawLeftAxisLine(Canvas canvas, RectF rect) {
		float x = rect.left + axisMarginLeft;
		canvas.drawLine(x, rect.top, x, rect.bottom, axisPaint);
	}

	/**
	 * Drawn after the ticks and labels, so the semi-transparent panel lies over the labels as well
	 * as the curves in the left margin.
	 */
	private void drawLeftPanel(Canvas canvas, RectF rect) {
		RectF panelRect =
				new RectF(rect.left, rect.top, rect.left + axisMarginLeft,
						rect.bottom);
		canvas.drawRect(panelRect, shadowPaint);
	}

	/**
	 * The first pass measures the widest label so that all labels share one x; the second pass
	 * draws them. The 0.0001 tolerance keeps the minimum tick even when repeated float subtraction
	 * ends just below it. In print mode the label style is switched to FILL and left that way.
	 */
	private void drawValueAxis(Canvas canvas, int chartType, RectF rect,
			AxisScale scale, boolean fahrenheitScale, int decimals) {
		if (printMode)
			valueLabelPaint.setStyle(Paint.Style.FILL);
		float minValue = scale.getMin();
		float maxValue = scale.getMax();
		float step = scale.getStep();
		if (step < 0.0001f)
			return;

		float maxWidth = 0;
		float w;
		for (float value = maxValue; value >= minValue - 0.0001f; value -= step) {
			w =
					valueLabelPaint.measureText(formatValue(value, chartType,
							fahrenheitScale, decimals));
			if (w > maxWidth)
				maxWidth = w;
		}

		for (float value = maxValue; value >= minValue - 0.0001f; value -= step) {
			drawValueTick(canvas, chartType, rect, value, true, scale,
					fahrenheitScale, decimals, maxWidth);

			// When scale.isHalfScale() holds, an unlabeled tick goes halfway between
			// labeled ones, except above the maximum.
			if (scale.isHalfScale()
					&& !AndroidUtils.floatsAlmostEqual(value, maxValue)) {
				drawValueTick(canvas, chartType, rect, value + step / 2, false,
						scale, fahrenheitScale, decimals, maxWidth);
			}
		}

		drawLeftAxisLine(canvas, rect);
		drawLeftPanel(canvas, rect);
	}

	/**
	 * Returns the pixel height of the text's bounding box for the given paint.
	 */
	private int measureTextHeight(String Text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(Text, 0, Text.length(), bounds);

		return Math.abs(bounds.height());
	}

	/**
	 * Draws a grid line across the band and a 5 sp tick left of the axis. The top label sits below
	 * its line and the bottom label above its line so both stay inside the band; other labels are
	 * centred on their line.
	 */
	private void drawValueTick(Canvas canvas, int chartType, RectF rect,
			float value, boolean labeled, AxisScale axisSegment,
			boolean fahrenheitScale, int decimals, float maxLabelWidth) {
		float y = valueToY(value, rect, axisSegment);
		final float x = rect.left + axisMarginLeft;
		String valueText =
				formatValue(value, chartType, fahrenheitScale, decimals);
		int labelHeight = measureTextHeight(valueText, valueLabelPaint);
		float textSize = AndroidUtils.spToPx(1);
		canvas.drawLine(x, y, rect.right, y, gridPaint);
		canvas.drawLine(x - AndroidUtils.spToPx(5), y, x, y, axisPaint);
		// valueLabelPaint is right-aligned, so labels end at this x. With zeroMargin 0,
		// valueLabelMargin 45 sp and a widest label of 30 sp, labels end at 37.5 sp.
		float labelDx = (zeroMargin + valueLabelMargin + maxLabelWidth) / 2;
		if (labeled) {
			if (AndroidUtils.floatsAlmostEqual(value, axisSegment.getMax())) {
				canvas.drawText(valueText, labelDx, labelHeight + y + textSize, valueLabelPaint);
			} else if (AndroidUtils.floatsAlmostEqual(value, axisSegment
					.getMin())) {
				
				canvas.drawText(formatValue(value, chartType, fahrenheitScale,
						decimals), labelDx, y - textSize, valueLabelPaint);

			} else {
				canvas.drawText(formatValue(value, chartType, fahrenheitScale,
						decimals), labelDx, y + labelHeight / 2,
						valueLabelPaint);
			}

		}
	}

	/**
	 * Values within 0.0001 of zero are replaced by their absolute value, so DecimalFormat cannot
	 * print a tiny negative as "-0". Charge fractions are scaled to percent. For example, 2
	 * decimals give the pattern "####.00".
	 */
	private String formatValue(float _v, int chartType,
			boolean fahrenheitScale, int decimals) {
		float v = Math.abs(_v);
		if (!(v < 0.0001f))
			v = _v;
		if (chartType == 0)
			v *= 100;
		StringBuilder pattern = new StringBuilder("####");
		if (decimals > 0)
			pattern.append(".");
		for (int i = 0; i < decimals; i++)
			pattern.append("0");
		DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
		String unit = getUnitSuffix(chartType, fahrenheitScale);
		return decimalFormat.format(v) + " " + unit;
	}

	/**
	 * Charge uses "%", voltage a string resource, and temperature one of two single-character unit
	 * signs chosen by fahrenheitScale.
	 */
	private String getUnitSuffix(int chartType, boolean fahrenheitScale) {
		switch (chartType) {
			case 0 :
				return "%";

			case 1 :
				return getContext().getString(R.string.volt_short);

			case 2 :
				return fahrenheitScale ? "\u2109" : "\u2103";

			default :
				return "";
		}
	}

	/**
	 * Gradients are rebuilt for each band because they span that band's rect. Gaps are hatched
	 * before the curves, so the curve fills cover them where they overlap.
	 */
	private void drawSeriesChart(Canvas canvas, int chartType, RectF itemRect,
			AxisScale scale, boolean fahrenheitScale) {
		List gaps = usageData.getGaps();
		List sessions = usageData.getSessions();
		List lastSample = extendLastSample(sessions);
		initGradients(itemRect);
		drawHatchedIntervals(canvas, gaps, itemRect);
		drawUsageCurves(canvas, sessions, lastSample, chartType, itemRect,
				scale, fahrenheitScale);
	}

	/**
	 * Returns two records, the last one and a copy stamped with the current time, so the curve
	 * reaches "now". Returns null when there are no sessions, the last session is empty, or the
	 * last timestamp is not earlier than now.
	 */
	private List extendLastSample(List sessions) {
		BatteryUsageRecord lastR;
		List lastSample;

		// Extend the last sample to current time
		if (sessions.size() > 0
				&& ((List) sessions.get(sessions.size() - 1)).size() > 0) {
			lastR =
					(BatteryUsageRecord) ((List) sessions.get(sessions
							.size() - 1)).get(((List) sessions
							.get(sessions.size() - 1)).size() - 1);

			if (lastR.timestamp < System.currentTimeMillis()) {
				BatteryUsageRecord currentR = new BatteryUsageRecord(lastR);
				currentR.timestamp = System.currentTimeMillis();
				lastSample = new ArrayList(2);
				lastSample.add(lastR);
				lastSample.add(currentR);
				return lastSample;
			}
		}
		return null;
	}

	/**
	 * Splits graphRect into equal bands of whole pixels, then trims m/2 from each shared edge to
	 * leave a gap of m. For example, a height of 601 with 2 bands gives 300 px each, and the last
	 * pixel row stays unused.
	 */
	private List createGridRects(int numItems, float m) {
		List rects = new ArrayList();
		Rect r = new Rect();
		graphRect.round(r);
		int itemHeight = (r.bottom - r.top) / numItems;
		// The bottom-right x is the width, which equals the right edge because computeLayout
		// always starts graphRect at x 0.
		splitGridRects(rects, numItems, new Point(r.left, r.top), new Point(
				Math.round(r.width()), r.top + itemHeight), itemHeight);
		for (int i = 0; i < rects.size() - 1; i++) {
			((RectF) rects.get(i)).bottom -= m / 2;
			((RectF) rects.get(i + 1)).top += m / 2;
		}
		return rects;
	}

	/**
	 * Adds one rect and recurses with the next rect one itemHeight lower, numItems times.
	 */
	private void splitGridRects(List rects, int numItems, Point topLeft,
			Point bottomRight, int itemHeight) {
		if (numItems > 0) {
			rects.add(toRectF(topLeft, bottomRight));
			topLeft = new Point(topLeft.x, bottomRight.y);
			bottomRight = new Point(bottomRight.x, bottomRight.y + itemHeight);
			splitGridRects(rects, numItems - 1, topLeft, bottomRight,
					itemHeight);
		}
	}

	private RectF toRectF(Point l, Point r) {
		RectF rr = new RectF();
		rr.top = l.y;
		rr.left = l.x;
		rr.right = r.x;
		rr.bottom = r.y;
		return rr;
	}

	/**
	 * min is the last index before viewportStart, and max is one past the first index after
	 * viewportEnd, so the curve runs off both edges. For example, timestamps 10, 20, 30, 40, 50
	 * with a viewport of 25 to 35 give min 1 and max 4, which draws 20, 30 and 40.
	 */
	private void findVisibleRange(List samples, Point bounds) {
		int min = 0;
		int max = samples.size();
		for (int i = 0; i < samples.size(); i++) {
			if (((BatteryUsageRecord) samples.get(i)).timestamp < viewportStart)
				min = i;
			if (((BatteryUsageRecord) samples.get(i)).timestamp > viewportEnd) {
				max = i + 1;
				break;
			}
		}
		bounds.x = min;
		bounds.y = max;
	}

	private void drawUsageCurves(Canvas canvas, List sessions,
			List extendedSample, int chartType, RectF itemRect,
			AxisScale scale, boolean fahrenheitScale) {

		// Group sessions by the plug state of their first sample
		for (Iterator iterator = chartsByType.values().iterator(); iterator
				.hasNext();) {
			List chart = (List) iterator.next();
			chart.clear();
		}
		// The last sample extended to now is drawn as one more session.
		List drawnSessions = new ArrayList(sessions);
		if (extendedSample != null)
			drawnSessions.add(extendedSample);
		for (Iterator iterator = drawnSessions.iterator(); iterator.hasNext();) {
			List session = (List) iterator.next();

			if (session.isEmpty())
				continue;
			int plugged = ((BatteryUsageRecord) session.get(0)).plugged;
			// Autoboxing turns plugged into an Integer key, so equal plugged values share one
			// list.
			List chart = (List) chartsByType.get(plugged);
			if (chart == null) {
				chart = new ArrayList(20);
				chartsByType.put(plugged, chart);
			}
			chart.add(session);
		}

		List currentGroup;
		// Each group becomes one fill path and one outline path, so one shader or colour covers
		// the whole group. That value is taken from the first visible sample of the last visible
		// session.
		for (Iterator groupIterator = chartsByType.values().iterator(); groupIterator
				.hasNext();) {
			currentGroup = (List) groupIterator.next();

			BatteryUsageRecord r;

			curvePath.reset();
			linePath.reset();
			Shader curvePathShader = null;
			int color = 0;

			for (Iterator sessionIterator = currentGroup.iterator(); sessionIterator
					.hasNext();) {
				List session = (List) sessionIterator.next();

				// Skips sessions that lie entirely outside the viewport.
				if (((BatteryUsageRecord) session.get(0)).timestamp <= viewportEnd
						&& ((BatteryUsageRecord) session.get(session.size() - 1)).timestamp >= viewportStart) {
					findVisibleRange(session, tmpPoint);
					int min = tmpPoint.x;
					int max = tmpPoint.y;
					for (int k = min; k < max; k++) {
						r = (BatteryUsageRecord) session.get(k);
						float Y = sampleToY(r, chartType, itemRect, scale, fahrenheitScale);
						// Values below the axis minimum are held at the band bottom.
						Y = Math.min(Y, itemRect.bottom);
						// Each session is closed down to the band bottom at both ends, so the fill
						// forms separate areas while linePath traces only the values.
						if (k == min) {
							curvePath.moveTo(timeToX(r.timestamp),
									itemRect.bottom);
							linePath.moveTo(timeToX(r.timestamp), Y);
							curvePathShader = getGradientShader(chartType,
									r.plugged);
							color =
									printMode ? getGradientBottomColor(
											chartType, r.plugged) : color;
						} else {
							linePath.lineTo(timeToX(r.timestamp), Y);
						}
						curvePath.lineTo(timeToX(r.timestamp), Y);

						if (k == max - 1) {
							curvePath.lineTo(timeToX(r.timestamp),
									itemRect.bottom);
						}
					}
				}
			}

			// Outside print mode, color stays 0 and the shader paints the fill. The paint is then
			// switched to a white translucent stroke for the outline.
			if (printMode)
				curvePaint.setColor(color);
			else
				curvePaint.setShader(curvePathShader);
			curvePaint.setAlpha(255);
			curvePaint.setStrokeWidth(0);
			curvePaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(curvePath, curvePaint);
			curvePaint.setShader(null);
			curvePaint.setColor(Color.WHITE);
			curvePaint.setAlpha(150);
			curvePaint.setStrokeWidth(2);
			curvePaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(linePath, curvePaint);
		}
	}

	/**
	 * Print mode fills curves with this second, bottom colour of the pair.
	 */
	private int getGradientBottomColor(int chartType, int plugged) {
		return getChartColors(chartType, plugged)[1];
	}

	/**
	 * Each gap becomes a 20 dp strip at the band bottom, filled with parallelograms one
	 * strip-height wide and spaced two heights apart, then outlined. The first parallelogram
	 * starts one step left so that the left edge is covered, and the clip trims the overhang.
	 */
	private void drawHatchedIntervals(Canvas canvas, List intervals,
			RectF itemRect) {
		TimeSpan interval;
		float left, right, step;

		for (Iterator iterator = intervals.iterator(); iterator.hasNext();) {
			interval = (TimeSpan) iterator.next();

			if (interval.start >= viewportEnd || interval.end <= viewportStart) {
				continue;
			}

			final float bottom = itemRect.bottom;
			final float top =
					itemRect.bottom - AndroidUtils.dpToPx(20);
			left = timeToX(interval.start);
			right = timeToX(interval.end);
			step = bottom - top;

			hatchPaint.setStyle(Paint.Style.FILL);

			canvas.save();
			canvas.clipRect(left, top, right, bottom);

			final float startX = left - step;
			for (float x = startX; x < right; x += step * 2) {
				hatchPath.reset();
				hatchPath.moveTo(x, bottom);
				hatchPath.lineTo(x + step, top);
				hatchPath.lineTo(x + (step * 2), top);
				hatchPath.lineTo(x + step, bottom);

				canvas.drawPath(hatchPath, hatchPaint);
			}
			canvas.restore();

			hatchPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, top, right, bottom, hatchPaint);
		}
	}

	/**
	 * viewportEnd maps to graphRect.right, and earlier times move left by one pixel per
	 * getScaleMlsPerPixel milliseconds. For example, at 18000 ms per pixel, a time one hour before
	 * viewportEnd lies 200 px left of the right edge.
	 */
	private float timeToX(long time) {
		return graphRect.right - (viewportEnd - time) / (getScaleMlsPerPixel());
	}

	/**
	 * Linear map from the scale's min (band bottom) to its max (band top). A value halfway between
	 * min and max lands at the band's vertical middle.
	 */
	private float valueToY(float v, RectF itemRect, AxisScale scale) {
		float drawHeight = itemRect.height();
		float minVal = scale.getMin();
		float maxVal = scale.getMax();
		float bottom = minVal;
		float top = maxVal;
		v = v > top ? top : v;
		// Values above the scale maximum are clipped to the top edge
		float W = ((top - bottom));
		float T1 = (v - bottom) / W;
		float T2 = T1 * drawHeight;
		return itemRect.bottom - T2;
	}

	/**
	 * Temperatures are converted to Fahrenheit here, matching the converted range from
	 * getValueRange. Unknown types return y 0.
	 */
	private float sampleToY(BatteryUsageRecord r, int chartType, RectF itemRect,
			AxisScale s, boolean fahrenheitScale) {
		float y;
		switch (chartType) {
			case 0 :
				y = valueToY(r.chargeValue, itemRect, s);
				break;

			case 1 :
				y = valueToY(r.voltage, itemRect, s);
				break;

			case 2 :
				float t =
						fahrenheitScale ? TemperatureUnits
								.celsiusToFahrenheit(r.temperature)
								: r.temperature;
				y = valueToY(t, itemRect, s);
				break;

			default :
				y = 0;
				break;
		}
		return y;
	}

	/**
	 * Dragging right gives a negative delta and shows earlier times. Every event also goes to the
	 * scale detector, and returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				touchLastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE :
				scrollBy((long) (-(event.getX() - touchLastX) * getScaleMlsPerPixel()));
				touchLastX = event.getX();
				break;
		}

		scaleDetector.onTouchEvent(event);

		return true;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Clamps the scale, picks a matching grid step, and then recomputes the viewport around the
	 * unchanged center.
	 */
	public void setScale(float _value) {
		this.scale =
				(float) AndroidUtils.clamp(_value, 3.6E06, 8.64E07);
		scaleMlsPerGrid = computeGridStep();
		setViewPortCenter(viewportCenter);
	}

	/**
	 * Compares each step with the scale as a percentage difference and returns the step before the
	 * first one whose difference grows. For example, a scale of 10 h gives 90, 80, 70, 60, 40 and
	 * 20 for 1 h to 12 h, then 140 for 24 h, so it returns 12 h.
	 */
	private float computeGridStep() {
		// Pick the grid step closest to the current scale
		float min = -1;
		for (int i = 0; i < GRID_STEPS_MS.length; i++) {
			float diff = Math.abs(GRID_STEPS_MS[i] / scale * 100 - 100);
			if (diff > min && min >= 0)
				return GRID_STEPS_MS[i - 1];
			min = diff;
		}
		return GRID_STEPS_MS[GRID_STEPS_MS.length - 1];

	}

	private long getScaleMlsPerGrid() {
		return (long) scaleMlsPerGrid;
	}

	/**
	 * For example, at density 2, 100 dp is 200 px, so a 1 h scale gives 18000 ms per pixel.
	 */
	private float getScaleMlsPerPixel() {
		return scale / AndroidUtils.dpToPx(100);
	}

	/**
	 * Dividing the scale by 1.5 shows fewer milliseconds per pixel, which means more detail;
	 * setScale still applies its lower bound.
	 */
	public boolean zoomIn() {
		setScale(scale / 1.5f);
		return true;
	}

	public boolean zoomOut() {
		setScale(scale * 1.5f);
		return true;
	}

	public void resetZoom() {
		setScale(DateUtils.HOUR_IN_MILLIS);
	}

	/**
	 * The center is stored first so that the viewport recomputation inside setScale uses it.
	 */
	public void setScaleAndCenter(float scale, long center) {
		this.viewportCenter = center;
		setScale(scale);
	}

	/**
	 * Reports the current visibility at once, so the listener starts in sync. callback must not be
	 * null, because it is called right away.
	 */
	public void setCallbackListener(GraphCallback callback) {
		this.callback = callback;
		this.callback.onNowVisibleChanged(nowVisible);
	}

	/**
	 * Clearing usageData forces loadUsageData to fetch a new report for the current viewport.
	 */
	public void reloadUsage() {
		usageData = null;
		loadUsageData();
		invalidateCache();
	}

	/**
	 * Returns null for chart types or plugged values not listed.
	 */
	public static int[] getChartColors(int chartType, int plugged) {
		switch (chartType) {
			case 0 :
				switch (plugged) {
					case 0 :
						return GRADIENT_ROW0_MODE0;
					case 1 :
						return GRADIENT_ROW0_MODE1;
					case 2 :
						return GRADIENT_ROW0_MODE2;
					case 4 :
						return GRADIENT_ROW0_MODE4;
					default :
						break;
				}
				break;
			case 1 :
			case 2 :
				switch (plugged) {
					case 0 :
						return chartType == 1
								? GRADIENT_ROW1_MODE0
								: GRADIENT_ROW2_MODE0;
					case 1 :
						return chartType == 1
								? GRADIENT_ROW1_MODE1
								: GRADIENT_ROW2_MODE1;
					case 2 :
						return chartType == 1
								? GRADIENT_ROW1_MODE2
								: GRADIENT_ROW2_MODE2;
					case 4 :
						return chartType == 1
								? GRADIENT_ROW1_MODE4
								: GRADIENT_ROW2_MODE4;
					default :
						break;
				}
				break;
		}
		return null;
	}

	/**
	 * Vertical gradient over the rect's height, mirrored beyond its ends.
	 */
	public static LinearGradient createGradient(RectF rect, int[] colors) {
		return new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
				colors, null, Shader.TileMode.MIRROR);
	}

	/**
	 * The int is autoboxed, so the list is searched by value.
	 */
	public boolean containsSubChart(int chartType) {
		return subChartModes.contains(chartType);
	}

	/**
	 * Adds the type even if it is already present, then sorts so that bands appear in ascending
	 * type order.
	 */
	public void addSubChart(int chartType) {
		subChartModes.add(chartType);
		Collections.sort(subChartModes);
		invalidateCache();
	}

	/**
	 * The Integer parameter selects List.remove(Object), which removes by value; an int would
	 * remove by index.
	 */
	public void removeSubChart(Integer chartType) {
		subChartModes.remove(chartType);
		invalidateCache();
	}

	public int getSubChartCount() {
		return subChartModes.size();
	}

	/**
	 * Builds 3 by 4 gradients for the given band, then a horizontal reflection gradient from
	 * -REFLECTION_WIDTH to 0, matching the translated canvas in drawNowMarker.
	 */
	private void initGradients(RectF itemRect) {
		gradients =
				new LinearGradient[][]{

				{createGradient(itemRect, getChartColors(0, 0)),
						createGradient(itemRect, getChartColors(0, 1)),
						createGradient(itemRect, getChartColors(0, 2)),
						createGradient(itemRect, getChartColors(0, 4))},

				{createGradient(itemRect, getChartColors(1, 0)),
						createGradient(itemRect, getChartColors(1, 1)),
						createGradient(itemRect, getChartColors(1, 2)),
						createGradient(itemRect, getChartColors(1, 4))},

				{createGradient(itemRect, getChartColors(2, 0)),
						createGradient(itemRect, getChartColors(2, 1)),
						createGradient(itemRect, getChartColors(2, 2)),
						createGradient(itemRect, getChartColors(2, 4))},

				};
		reflectionGradient =
				new LinearGradient(-REFLECTION_WIDTH, graphRect.top, 0,
						graphRect.top, GRADIENT_REFLECTION_COLORS, null,
						Shader.TileMode.MIRROR);
	}

	/**
	 * Plugged value 4 maps to slot 3. Any other value not listed returns null, and the fill is
	 * then drawn without a shader.
	 */
	private Shader getGradientShader(int chartType, int plugged) {
		switch (plugged) {
			case 0 :
				return gradients[chartType][0];
			case 1 :
				return gradients[chartType][1];
			case 2 :
				return gradients[chartType][2];
			case 4 :
				return gradients[chartType][3];
			default :
				return null;
		}
	}

	private Shader getReflectionGradient() {
		return reflectionGradient;
	}

	private float getTimeGridTextSize() {
		// Print mode uses smaller time labels but larger value labels (see getValueGridTextSize).
		return AndroidUtils.spToPx(printMode ? 9 : 13);
	}

	private float getValueGridTextSize() {
		return AndroidUtils.spToPx(printMode ? 15 : 13);
	}

	/**
	 * Only stores the flag; layout and the cache change on the next onSizeChanged or
	 * invalidateCache.
	 */
	public void setPrintMode(boolean printMode) {
		this.printMode = printMode;
	}

	/**
	 * Returns the live list, so changes made through it skip sorting and cache invalidation.
	 */
	public List getSubChartModeList() {
		return subChartModes;
	}

}
