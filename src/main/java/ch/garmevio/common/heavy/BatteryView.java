/*
 * Draws a battery from stacked, pre-scaled bitmaps whose liquid level shows a value clamped to
 * 0..1, plus a percent label, a plug icon and optional bubble particles. onSizeChanged first
 * computes every layout rect and then scales each bitmap to its rect; onDraw paints them back to
 * front in a fixed order through one shared Paint. setValue clamps the value, rebuilds the label,
 * recomputes only the liquid rects and notifies the listener. Touch adds bubbles and, in
 * change-by-hand mode, sets the value from the touched height. The view passes itself to an
 * AnimationHandler and to an AnimationThread, which it starts when its window becomes visible and
 * interrupts when it stops being visible.
 */
package ch.garmevio.common.heavy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.heavy.markers.BatteryDrawables;
import ch.garmevio.common.schemes.ColorScheme;
import ch.garmevio.common.schemes.ColorSchemes;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * This view visualizes a value in the range between 0 and 1 by drawing an animated battery.
 */
public class BatteryView extends View {

    public BatteryView(Context context) {
        this(context, null);
    }

    /**
     * When false, drawText draws nothing and the percent label stays hidden.
     */
    private boolean showPercents = true;
    /**
     * Only while this is true do move and release touches change the value.
     */
    private boolean changeByHand = false;
    /**
     * Text size and position are computed in layoutText and read in drawText.
     */
    private float textSize;
    private float textCenterX;
    private float textBaseY;
    private Rect batteryBounds = new Rect();// bounds of the area in which the battery is drawn
    private Rect emptyMiddleRect = new Rect();
    private Rect emptyMiddle2Rect = new Rect();
    private Rect emptyMiddle3Rect = new Rect();
    private Rect emptyTopRect = new Rect();
    private Rect emptyTopCopyRect = new Rect();
    private Rect liquidMiddleRect = new Rect();
    private Rect liquidTopRect = new Rect();
    private Rect liquidTopCopyRect = new Rect();
    private Rect glossiness1Rect = new Rect();
    private Rect glossiness2Rect = new Rect();
    private Rect glossiness3Rect = new Rect();
    private Rect metalTopRect = new Rect();
    private Rect metalBottomRect = new Rect();
    /**
     * Stays empty until the first setValue call, so no label shows before a value is set.
     */
    private String percentText = "";
    /**
     * Replaced by a new Rect in every layoutText pass.
     */
    private Rect outletRect = new Rect();
    private ValueListener changeListener;
    private Bitmap outletBitmap;
    /**
     * Natural pixel size of the outlet bitmap, read once in the constructor; layoutText uses it to
     * keep the icon's aspect ratio.
     */
    private int outletWidth;
    private int outletHeight;

    /**
     * Current battery value.
     */
    float value;

    /**
     * Any nonzero value makes drawOutlet show the plug icon.
     */
    int devicePlugged;

    /**
     * Shared by every draw step; drawLiquid sets and then clears a color filter, and drawText
     * changes color, size, alignment and boldness, so the order of the draw steps matters.
     */
    Paint paint;

    private Bitmap emptyMiddle1;// empty parts
    private Bitmap emptyMiddle2;
    private Bitmap emptyMiddle3;
    private Bitmap emptyTopBottom;// BOTH empty top & bottom
    private Bitmap emptyTop;
    private Bitmap liquidMiddle;// liquid parts
    private Bitmap liquidTopBottom;// BOTH liquid top & bottom
    private Bitmap liquidTop;
    private Bitmap glossiness1;// glossiness
    private Bitmap glossiness2;
    private Bitmap glossiness3;
    private Bitmap metalTop;
    private Bitmap metalBottom;

    /**
     * Gives drawLiquid the tint color for the current value.
     */
    private ColorScheme colorScheme = ColorSchemes.getDefaultScheme();

    /**
     * Holds Particle objects in a raw, synchronized Vector; drawBubbles casts each element back to
     * Particle.
     */
    List bubbles = new Vector<>();
    /**
     * One twentieth of the battery width, set in layoutLiquidRects and handed to each new
     * Particle.
     */
    private int bubbleSize;
    Random random = new Random();
    /**
     * Region handed to each particle when it is drawn: the liquid's middle span, inset
     * horizontally by one and a half bubble sizes.
     */
    Rect bubbleArea = new Rect();
    Bitmap bubbleBitmap;
    private boolean bubblesEnabled;
    long lastAnimationTime;
    Handler handler = new AnimationHandler(this);
    /**
     * Null whenever no animation thread is running; startAnimation checks it so that the view runs
     * at most one thread at a time.
     */
    private AnimationThread animationThread;

    int bubbleSpacing;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // Only the outlet's dimensions are read here; layoutText needs them later to compute the
        // scaled icon height.
        getOriginalBitmapSizes();
        bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), BatteryDrawables.for_battery_bubble);
        resetAnimationTime();
    }

    public void setOnChangeListener(ValueListener listener) {
        changeListener = listener;
    }

    private void getOriginalBitmapSizes() {
        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills outWidth
        // and outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), BatteryDrawables.for_battery_outlet, options);
        outletWidth = options.outWidth;
        outletHeight = options.outHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped because createScaledBitmap rejects a zero width or height.
        if (w > 0 && h > 0) {
            try {
                // Layout must run first, because createBitmaps scales every bitmap to the rects
                // computed here.
                updateLayout(w, h);
                createBitmaps();
            } catch (OutOfMemoryError e) {
                // bitmaps could not be allocated; the battery just looks incomplete instead of crashing the app
            }
        }
    }

    /**
     * Scales each source image to its rect once, so that drawing needs no further scaling. The 1px
     * strips are scaled to a height of 1 and stretched into their rects at draw time. emptyTop and
     * liquidTop reuse the top/bottom bitmaps, so one image is drawn at both ends. If any checked
     * rect is empty, a single shared 1x1 bitmap fills every field, so onDraw still gets non-null
     * bitmaps.
     */
    private void createBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (areBoundsValid()) {
            final Resources resources = getContext().getResources();
            emptyMiddle1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_empty_middle_1, options), emptyMiddleRect.width(), emptyMiddleRect.height(), true);// empty parts
            emptyMiddle2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_empty_middle_2_1px, options), emptyMiddle2Rect.width(), 1, true);
            emptyMiddle3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_empty_middle_3, options), emptyMiddle3Rect.width(), emptyMiddle3Rect.height(), true);
            emptyTopBottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_empty_top_bottom, options), emptyTopRect.width(), emptyTopRect.height(), true);
            emptyTop = emptyTopBottom;
            liquidMiddle = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_liquid_middle_1px, options), liquidMiddleRect.width(), 1, true);
            liquidTopBottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_liquid_top_bottom, options), liquidTopRect.width(), liquidTopRect.height(), true);
            liquidTop = liquidTopBottom;
            glossiness1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_glossiness_1, options), glossiness1Rect.width(), glossiness1Rect.height(), true);
            glossiness2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_glossiness_2_1px, options), glossiness2Rect.width(), 1, true);
            glossiness3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_glossiness_3, options), glossiness3Rect.width(), glossiness3Rect.height(), true);
            metalTop = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_metal_top, options), metalTopRect.width(), metalTopRect.height(), true);
            metalBottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.battery_metal_bottom, options), metalBottomRect.width(), metalBottomRect.height(), true);
            outletBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, BatteryDrawables.for_battery_outlet), outletRect.width(), outletRect.height(), true);
        } else {
            Bitmap dummyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            emptyMiddle1 = dummyBitmap;// empty parts
            emptyMiddle2 = dummyBitmap;
            emptyMiddle3 = dummyBitmap;
            emptyTopBottom = dummyBitmap;
            emptyTop = dummyBitmap;
            liquidMiddle = dummyBitmap;
            liquidTopBottom = dummyBitmap;
            liquidTop = dummyBitmap;
            glossiness1 = dummyBitmap;
            glossiness2 = dummyBitmap;
            glossiness3 = dummyBitmap;
            metalTop = dummyBitmap;
            metalBottom = dummyBitmap;
            outletBitmap = dummyBitmap;
        }
    }

    private boolean areBoundsValid() {
        // True only when the body, cap, gloss and metal rects all have positive width and height.
        return !emptyMiddleRect.isEmpty() && !emptyMiddle2Rect.isEmpty() && !emptyMiddle3Rect.isEmpty() && !emptyTopRect.isEmpty() && !emptyTopCopyRect.isEmpty() && !liquidTopRect.isEmpty() && !liquidTopCopyRect.isEmpty() && !glossiness1Rect.isEmpty() && !glossiness2Rect.isEmpty() && !glossiness3Rect.isEmpty() && !metalTopRect.isEmpty() && !metalBottomRect.isEmpty();
    }

    /**
     * Recalculate layout variables like positions of the components.
     *
     * @param w width of this view
     * @param h height of this view
     */
    private void updateLayout(int w, int h) {
        computeBatteryBounds(w, h);
        layoutBodyRects();
        layoutLiquidRects();
        layoutText();
    }

    /**
     * Fits the largest rect with the artwork's width/height ratio into the view and centers it.
     * For example, w=400 and h=600 give a ratio of 0.667, which is wider than the artwork, so
     * bodyW=round(600*0.5336)=320 and the bounds become (40,0,360,600). With w=300 and h=800,
     * bodyH=round(300/0.5336)=562 and the bounds become (0,119,300,681).
     */
    private void computeBatteryBounds(int w, int h) {
        final float svgAspectRatio = 0.53360486f;
        float newAspectRatio = (float) w / h;
        if (newAspectRatio > svgAspectRatio) {// -> we need to cut width
            int bodyW = Math.round(h * svgAspectRatio);
            batteryBounds.set((w - bodyW) / 2, 0, (bodyW + w) / 2, h);
        } else {// -> we need to cut height
            int bodyH = Math.round(w / svgAspectRatio);
            batteryBounds.set(0, (h - bodyH) / 2, w, (bodyH + h) / 2);
        }
    }

    /**
     * Converts artwork coordinates, 1048 units wide, to pixels using scale = battery width / 1048.
     * The horizontal edges come from batteryBounds, while the vertical positions are scale times
     * artwork units measured from the view's top edge. With a width of 320 (scale 0.305), the body
     * runs from 54 to 568, a height of 514.
     */
    private void layoutBodyRects() {
        final float svgBodyWidth = 1048f;
        float scale = batteryBounds.width() / svgBodyWidth;

        final int batteryLeft = batteryBounds.left;
        final int batteryRight = batteryBounds.right;
        final int batteryTop = (int) (scale * 180f);
        final int batteryBottom = (int) (scale * 1863f);
        final int batteryHeight = batteryBottom - batteryTop;

        final int svgFullBodyHeight = 1686;
        final int svgMiddle1Height = 36;
        final int svgMiddle2Height = 1650;
        // first the empty parts
        // empty top and bottom:
        emptyTopRect.set(batteryLeft, batteryTop, batteryRight, (int) (scale * 250f));
        emptyTopCopyRect.set(batteryLeft, (int) (scale * 1793f), batteryRight, batteryBottom);
        // empty middle parts:
        final int middle1Bottom = batteryHeight * svgMiddle1Height / svgFullBodyHeight + batteryTop;
        final int middle2Bottom = batteryHeight * svgMiddle2Height / svgFullBodyHeight + batteryTop;
        emptyMiddleRect.set(batteryLeft, batteryTop, batteryRight, middle1Bottom);
        emptyMiddle2Rect.set(batteryLeft, middle1Bottom, batteryRight, middle2Bottom);
        emptyMiddle3Rect.set(batteryLeft, middle2Bottom, batteryRight, batteryBottom);
        metalTopRect.set(batteryLeft, (int) (0f * scale), batteryRight, (int) (scale * 227f));
        metalBottomRect.set(batteryLeft, (int) (scale * 1817f), batteryRight, (int) (scale * 1963f));
    }

    /**
     * Lays out the gloss overlay and the value-dependent liquid rects, and is called again by
     * setValue on each value change. Gloss example at scale 0.305: the top is 61 and the bottom
     * 561, so the height is 500; the slices are 61–71, 71–550 and 550–561.
     */
    private void layoutLiquidRects() {
        final float svgBodyWidth = 1048f;
        float scale = batteryBounds.width() / svgBodyWidth;

        final int batteryLeft = batteryBounds.left;
        final int batteryRight = batteryBounds.right;

        final int batteryTopWithOffset = (int) (scale * 201f);
        final int batteryBottomWithOffset = (int) (scale * 1770f);

        final int svgGlossiness1Height = 36;
        final int svgGlossiness2Height = 1623;
        final int svgFullBodyHeightWithShadow = 1659;

        final int batteryBottomNormal = (int) (scale * 1840f);
        final int batteryTopNormal = batteryTopWithOffset;

        final int batteryHeightWithShadow = batteryBottomNormal - batteryTopWithOffset;

        // glossiness parts
        final int glossiness1Bottom = batteryHeightWithShadow * svgGlossiness1Height / svgFullBodyHeightWithShadow + batteryTopWithOffset;
        final int glossiness2Bottom = batteryHeightWithShadow * svgGlossiness2Height / svgFullBodyHeightWithShadow + batteryTopWithOffset;
        glossiness1Rect.set(batteryLeft, batteryTopNormal, batteryRight, glossiness1Bottom);
        glossiness2Rect.set(batteryLeft, glossiness1Bottom, batteryRight, glossiness2Bottom);
        glossiness3Rect.set(batteryLeft, glossiness2Bottom, batteryRight, batteryBottomNormal);

        // liquid parts
        int height = batteryTopWithOffset - batteryBottomWithOffset;
        // At value 0.5, liquidHeight=(int)(−239.5)=−239, so the surface cap spans 301–322, the
        // bottom copy spans 540–561 and the middle fill spans 311–550, from center to center. At
        // value 0 the cap coincides with the bottom copy; at value 1 it spans 61–82.
        int liquidHeight = (int) (value * height);
        final int liquidTop = batteryBottomWithOffset + liquidHeight;
        final int liquidBottom = batteryBottomNormal + liquidHeight;
        final int liquidMiddleTop = (liquidTop + liquidBottom) / 2;
        final int liquidMiddleBottom = (batteryBottomWithOffset + batteryBottomNormal) / 2;
        liquidTopRect.set(batteryLeft, liquidTop, batteryRight, liquidBottom);
        liquidTopCopyRect.set(batteryLeft, batteryBottomWithOffset, batteryRight, batteryBottomNormal);
        liquidMiddleRect.set(batteryLeft, liquidMiddleTop, batteryRight, liquidMiddleBottom);

        bubbleSize = batteryBounds.width() / 20;
        int offset = bubbleSize * 3 / 2;// center area
        bubbleArea.set(batteryLeft + offset, liquidMiddleTop, batteryRight - offset, liquidMiddleBottom);

        // Negative one third of the cap height; with the cap at 301–322 this is (301−322)/3 = −7.
        bubbleSpacing = (liquidTop - liquidBottom) / 3;
    }

    private void layoutText() {
        // One 7.5th of the battery width, for example 42.7px at 320px wide, but never below 15dp.
        textSize = batteryBounds.width() / 7.5f;
        float minTextSizeDp = 15;// 15 dp = readable min.
        if (AndroidUtils.pxToDp(textSize) < minTextSizeDp) {
            textSize = AndroidUtils.dpToPx(minTextSizeDp);
        }
        textCenterX = batteryBounds.exactCenterX();
        // The text baseline and outlet top are fractions of the battery height, measured from the
        // view's top edge.
        textBaseY = batteryBounds.height() * 0.62f;

        // -> outlet icon, centered horizontally, keeping the aspect ratio of the original bitmap
        int outletWidth = Math.round(batteryBounds.width() / 5.6f);
        int scaledOutletHeight = outletHeight * outletWidth / this.outletWidth;
        int outletLeft = batteryBounds.left + (batteryBounds.width() - outletWidth) / 2;
        int outletTop = Math.round(batteryBounds.height() * 0.69f);
        outletRect = new Rect(outletLeft, outletTop, outletLeft + outletWidth, outletTop + scaledOutletHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The layer order is shell, liquid, bubbles, gloss, text, plug, so gloss lies over the
        // liquid and bubbles, and the text lies over everything but the plug.
        try {
            drawEmptyParts(canvas);
            drawLiquid(canvas);
            drawBubbles(canvas);
            drawGloss(canvas);
            drawText(canvas);
            drawOutlet(canvas);
        } catch (NullPointerException e) {
            // bitmaps not created yet
        }
    }

    private void drawEmptyParts(final Canvas canvas) {
        canvas.drawBitmap(emptyMiddle1, emptyMiddleRect.left, emptyMiddleRect.top, paint);
        // A null source rect stretches the whole 1px strip over the destination rect; the other
        // pieces are drawn unscaled at their rect's top-left corner.
        canvas.drawBitmap(emptyMiddle2, null, emptyMiddle2Rect, paint);
        canvas.drawBitmap(emptyMiddle3, emptyMiddle3Rect.left, emptyMiddle3Rect.top, paint);
        canvas.drawBitmap(emptyTopBottom, emptyTopRect.left, emptyTopRect.top, paint);
        canvas.drawBitmap(emptyTop, emptyTopCopyRect.left, emptyTopCopyRect.top, paint);
    }

    private void drawLiquid(final Canvas canvas) {
        // When the view is disabled no tint is set, so the liquid shows its bitmap colors.
        if (isEnabled()) {
            ColorFilter colorFilter = ColorFilters.createLightingFilter(colorScheme.getColor(value), false);
            paint.setColorFilter(colorFilter);
        }
        canvas.drawBitmap(liquidMiddle, null, liquidMiddleRect, paint);
        canvas.drawBitmap(liquidTopBottom, liquidTopRect.left, liquidTopRect.top, paint);
        canvas.drawBitmap(liquidTop, liquidTopCopyRect.left, liquidTopCopyRect.top, paint);
        // Clearing the filter keeps bubbles, gloss, text and plug untinted.
        paint.setColorFilter(null);
    }

    private void drawGloss(final Canvas canvas) {
        canvas.drawBitmap(glossiness1, glossiness1Rect.left, glossiness1Rect.top, paint);
        canvas.drawBitmap(glossiness2, null, glossiness2Rect, paint);
        canvas.drawBitmap(glossiness3, glossiness3Rect.left, glossiness3Rect.top, paint);
        canvas.drawBitmap(metalTop, metalTopRect.left, metalTopRect.top, paint);
        canvas.drawBitmap(metalBottom, metalBottomRect.left, metalBottomRect.top, paint);
    }

    private void drawText(final Canvas canvas) {
        if (showPercents) {
            // These paint settings stay on the shared paint after this call, until the next pass
            // changes them.
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            canvas.drawText(percentText, textCenterX, textBaseY, paint);
        }
    }

    private void drawOutlet(Canvas canvas) {
        if (devicePlugged != 0) {
            canvas.drawBitmap(outletBitmap, outletRect.left, outletRect.top, paint);
        }
    }

    private void drawBubbles(Canvas canvas) {
        for (int i = 0, size = bubbles.size(); i < size; i++) {
            Particle particle = (Particle) bubbles.get(i);
            particle.draw(canvas, bubbleArea);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returns true for down, move and release, so the view keeps receiving the rest of the
        // gesture.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Three bubbles are added on each press, but only when bubbles are enabled.
                addBubbles(3);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Horizontal swipes are left alone so the value changes only on vertical drags.
                if (changeByHand && !AndroidUtils.isHorizontalSwipe(event)) {
                    float y = event.getY();
                    setValueByTouchedY(y);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Maps the top of the middle gloss strip to 1 and its bottom to 0, and setValue clamps
     * anything outside. With top 71 and height 479, y=310.5 gives 1−239.5/479 = 0.5.
     */
    private void setValueByTouchedY(float y) {
        // relativize and invert:
        setValue(1f - (y - glossiness2Rect.top) / glossiness2Rect.height());
    }

    public void setChangeByHandMode(final boolean enable) {
        changeByHand = enable;
    }

    public void setValue(final float newValue) {
        // Clamped to 0..1; the label is rounded to whole percent, so 0.456 shows "46%".
        value = (float) AndroidUtils.clamp(newValue, 0.0, 1.0);
        percentText = Math.round(value * 100) + "%";
        // Only the liquid rects move here; the bitmaps keep their sizes, because the liquid pieces
        // are drawn at their rect's corner or stretched.
        layoutLiquidRects();
        invalidate();
        // -> inform listeners that the value has changed:
        if (changeListener != null) {
            // The listener receives the clamped value that the view stores and shows.
            changeListener.onProgress(value);
        }
    }

    public float getValue() {
        return value;
    }

    public void setDevicePlugged(int devicePlugged) {
        this.devicePlugged = devicePlugged;
        invalidate();
    }


    public void setBatteryStatus(int batteryStatus) {
        // no effect
    }

    public void setShowPercents(boolean showPercents) {
        this.showPercents = showPercents;
        invalidate();
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        invalidate();
    }

    /**
     * Adds the given number of bubbles if bubbles are enabled.
     */
    void addBubbles(int count) {
        // Before the first layout bubbleSize is still 0, so particles created then get size 0.
        if (bubblesEnabled) {
            for (int i = 0; i < count; i++) {
                Particle particle = new Particle(this, bubbleSize);
                bubbles.add(particle);
            }
        }
    }

    final void removeDeadBubbles() {
        // Iterating backwards lets remove(i) drop elements without skipping the one that shifts
        // into index i.
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            Particle particle = (Particle) bubbles.get(i);
            if (particle.isFaded()) {
                bubbles.remove(i);
            }
        }
    }

    final void updateBubbles() {
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            Particle particle = (Particle) bubbles.get(i);
            particle.update();
        }
    }

    public void resetAnimationTime() {
        lastAnimationTime = System.currentTimeMillis();
    }

    public void setBubbles(boolean enabled) {
        this.bubblesEnabled = enabled;
    }

    /**
     * Runs the animation while the window is visible and stops it otherwise.
     *
     * @param visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Any state other than VISIBLE, whether gone or invisible, stops the thread.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Only starts a thread if none is stored, so repeated visibility events do not start a
        // second one.
        if (animationThread == null) {
            animationThread = new AnimationThread(this);
            animationThread.start();
        }
    }

    public void stopAnimation() {
        if (animationThread != null) {
            // The reference is dropped because a Java thread cannot be restarted; the next start
            // creates a new one.
            animationThread.interrupt();
            animationThread = null;
        }
    }
}
