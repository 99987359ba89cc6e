/*
 * A live wallpaper engine that draws a pre-rendered battery-level bitmap and a percentage label
 * onto the wallpaper surface. Battery broadcasts, preference changes, color-scheme broadcasts and
 * preview touches all lead to refresh or updateIfChanged. regenerateBitmap asks WallpaperRenderer
 * for a new bitmap at the current level, and redraw copies the visible slice of it to the surface.
 * renderedStatus and drawnStatus remember what the bitmap and the last frame showed, so battery
 * updates that change nothing do no work. Each engine registers in the service's engines map under
 * 101, or -101 for a preview, and removes itself in onDestroy.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import ch.garmevio.battery.core.util.StatusBarHeightStore;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

public class BatteryWallpaperEngine extends WallpaperService.Engine implements
        SharedPreferences.OnSharedPreferenceChangeListener, BatteryListener {
    final BatteryWallpaperService service;
    // preferences that this engine is using
    private WallpaperSettings settings;
    /**
     * Key into service.engines. setLevel looks up the preview with (byte)-101, and a boxed Byte
     * only equals another Byte, so this field must stay a byte.
     */
    private byte engineKey;
    // bitmap generator
    private WallpaperRenderer generator;
    private BatteryReceiver batteryReceiver;

    private BroadcastReceiver colorReceiver = new ColorChangeReceiver(this);

    /**
     * The bitmap is twice the surface width (divided by the sample factor), and drawBackground
     * uses xOffset to pan across it.
     */
    private Bitmap cachedBitmap;
    private int surfaceWidth;
    private int drawHeight;
    private int statusBarOffset;
    private float xOffset;

    /**
     * renderedStatus is the status the cached bitmap was built from. drawnStatus is the one last
     * posted to the surface.
     */
    private BatteryStatus renderedStatus;
    private BatteryStatus drawnStatus;

    /**
     * Holds this engine only weakly, and refreshes it on messages while it is a preview.
     */
    private EngineHandler handler = new EngineHandler(this);

    private Paint paint = new Paint();


    public BatteryWallpaperEngine(final BatteryWallpaperService service) {
        service.super();
        this.service = service;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        generator = new WallpaperRenderer();
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        // The home-screen wallpaper and a preview can exist at the same time. Separate keys keep
        // one from replacing the other in the map.
        engineKey = 101;
        if (isPreview())
            engineKey = -101;

        service.engines.put(engineKey, this);

        // register preference change listener
        WallpaperSettings.registerListener(service, this);
        // Settings must be loaded before regenerateBitmap runs, because it passes them to the
        // renderer.
        loadSettings();

        // register battery change listener
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.register(service.getApplicationContext(), this);

        // register color scheme change receiver
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(
                colorReceiver, new IntentFilter("color_scheme_changed"));

        // Touch input is only used in the preview, where dragging sets the displayed level.
        setTouchEventsEnabled(isPreview());
    }

    @Override
    public void onDestroy() {
        // unregister preference change listener
        WallpaperSettings.unregisterListener(service, this);

        // unregister battery change listener
        batteryReceiver.unregister(service.getApplicationContext());

        // unregister color scheme change receiver
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(colorReceiver);

        service.engines.remove(engineKey);

        super.onDestroy();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                 int height) {
        // cache the surface width
        surfaceWidth = width;
        // cache offset and drawable height for preview
        int statusBarHeight = StatusBarHeightStore.loadStatusBarHeight(service);
        // drawHeight excludes the status bar, and statusBarOffset moves drawing below it. Both
        // must be set before refresh, which sizes the bitmap from them.
        drawHeight = height - statusBarHeight;
        statusBarOffset = statusBarHeight;
        refresh();
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        redraw();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Hidden engines still regenerate through onBatteryChanged, but redraw skips
            // non-preview engines until they become visible again.
            updateIfChanged();
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                 float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        this.xOffset = xOffset;
        // The launcher scroll offset (0..1) only changes which slice of the cached bitmap is
        // shown, so the bitmap is not regenerated.
        redraw();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (isPreview()) {
            // set level
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                float y = event.getY();
                // y at statusBarOffset gives 1 and y at statusBarOffset + drawHeight gives 0; setLevel
                // clamps values beyond.
                float fraction = 1.0f - (y - statusBarOffset) / drawHeight;
                // E.g. with statusBarOffset 60 and drawHeight 1000, a touch at y = 560 gives 1 -
                // 500/1000 = 0.5. setLevel refreshes the preview only when the rounded percent
                // changes.
                BatteryWallpaperService.setLevel(service, fraction);
            }
        }
        super.onTouchEvent(event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key reloads all settings and rebuilds the bitmap, since the renderer takes
        // the settings as input.
        loadSettings();
        refresh();
    }

    @Override
    public void onBatteryChanged(BatteryStatus batteryStatus) {
        // The status is stored on the shared service, so the preview and wallpaper engines both
        // read whichever status arrived last.
        service.batteryStatus = batteryStatus;
        updateIfChanged();
    }

    private int getSampleFactor() {
        // The preview renders at half resolution in each dimension, and drawBackground scales up
        // by the same factor.
        return isPreview() ? 2 : 1;
    }

    public void refresh() {
        regenerateBitmap();
        redraw();
    }

    /**
     * call on visible/battery receiver changed
     */
    private void updateIfChanged() {


        // regenerate the bitmap when the battery level or power source changed
        if (cachedBitmap == null
                || renderedStatus == null
                || BatteryStatus.isChangedMilli(renderedStatus.getFraction(), service.batteryStatus.getFraction())
                || renderedStatus.getPowerSource() != service.batteryStatus.getPowerSource()) {

            // The bitmap is rebuilt when there is none yet, when no status was rendered, when
            // isChangedMilli reports a level change, or when the power source differs.
            regenerateBitmap();
        }

        // redraw when the drawn state is outdated
        if (drawnStatus == null
                || BatteryStatus.isChangedMilli(drawnStatus.getFraction(), renderedStatus.getFraction())
                || drawnStatus.getPowerSource() != renderedStatus.getPowerSource()) {
            // Compares the last frame with the bitmap, which may have just been rebuilt, so a
            // redraw follows whenever the bitmap now shows a different status than the last frame.
            redraw();
        }
    }

    private void regenerateBitmap() {
        // The status can be null before the first battery broadcast. Level 0 is then used, and
        // renderedStatus stays null, so the next updateIfChanged rebuilds again.
        renderedStatus = service.batteryStatus;

        float level = 0f;
        if (service.batteryStatus != null)
            level = service.batteryStatus.getFraction();

        int factor = getSampleFactor();
        // The preview renders the touch-controlled level from the service instead of the real
        // battery. E.g. on a 1080 x 2000 surface with a 60 px status bar, the wallpaper renders
        // 2160 x 1940 and the preview renders 1080 x 970.
        cachedBitmap = generator.render(service, settings,
                isPreview() ? BatteryWallpaperService.getLevel() : level,
                surfaceWidth * 2 / factor, drawHeight / factor, factor);
    }

    private void redraw() {
        // Hidden home-screen engines skip drawing, while the preview always draws.
        if (isVisible() || isPreview()) {
            SurfaceHolder holder = getSurfaceHolder();

            Canvas canvas = null;
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                try {
                    // The canvas is unlocked and posted in finally even when nothing was drawn.
                    // Exceptions from that step are printed and not passed on.
                    canvas = holder.lockCanvas();
                    if (canvas != null && cachedBitmap != null)
                        drawFrame(canvas);
                } finally {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void drawFrame(Canvas canvas) {
        // Recording drawnStatus here lets updateIfChanged skip redraws that would show the same
        // thing.
        drawnStatus = renderedStatus;

        // draw background image
        drawBackground(canvas);

        // draw percentage text
        drawPercent(canvas);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.BLACK);

        // draw wallpaper bitmap at -off, 0
        int offset = (int) (0.5f * cachedBitmap.getWidth() * xOffset);
        // E.g. with surface width 1080, bitmap width 2160 and xOffset 1, the offset is 1080, so
        // the source slice is the right half, 1080..2160. xOffset 0 shows the left half.
        Rect src = new Rect(offset, 0, offset + surfaceWidth, drawHeight);
        // The destination starts below the status bar and is scaled up by the sample factor, which
        // restores the preview's reduced resolution.
        Rect dst = new Rect(0, statusBarOffset, surfaceWidth * getSampleFactor(), statusBarOffset + drawHeight * getSampleFactor());

        canvas.drawBitmap(cachedBitmap, src, dst, paint);
    }

    private void drawPercent(Canvas canvas) {
        int fontSize = 0;
        boolean drawText = false;

        // Settings are reloaded from storage on every frame here instead of being taken from the
        // cached settings field.
        WallpaperSettings s = WallpaperSettings.load(service);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // SMALL draws text at a tenth of the canvas height, LARGE at a fifth; others draw none.
        switch (s.percentage) {
            case WallpaperSettings.PERCENTAGE_SMALL:
                fontSize = canvas.getHeight() * 1 / 10;
                drawText = true;
                break;
            case WallpaperSettings.PERCENTAGE_LARGE:
                fontSize = canvas.getHeight() * 1 / 5;
                drawText = true;
                break;
        }

        float level = 0.0f;
        if (isPreview())
            level = BatteryWallpaperService.getLevel();
        else if (service.batteryStatus != null)
            level = service.batteryStatus.getFraction();

        float margin = fontSize / 10f;
        // The text is placed at the fill line. With canvas height 2000, statusBarOffset 100 and
        // level 0.25, y = 100 + 1900 * 0.75 = 1525.
        float height = (canvas.getHeight() - statusBarOffset) * (1.0f - level);
        float y = statusBarOffset + height;

        // draw text
        if (drawText) {
            textPaint.setTextSize(fontSize);
            // Below half charge the text is lifted above the line by a tenth of its size.
            // Otherwise the baseline moves down one font size, so the text sits under the line.
            // E.g. SMALL on a 2000 px canvas gives fontSize 200 and margin 20, so y 1525 becomes
            // 1505.
            if (level < 0.5f)
                y -= margin;
            else
                y += fontSize;

            // Math.round gives whole percent, e.g. 0.254 becomes "25%".
            String percent = Math.round(level * 100) + "%";
            canvas.drawText(percent, canvas.getWidth() * 1 / 2, y, textPaint);
        }
    }

    private void loadSettings() {
        settings = WallpaperSettings.load(service);
    }

}
