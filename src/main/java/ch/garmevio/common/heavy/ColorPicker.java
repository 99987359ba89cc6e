/*
 * Presents a square color wheel button: a touch samples the wheel bitmap's pixel at a point offset
 * from the finger, stores it as the color and moves a selector image there. onSizeChanged derives
 * wheelRect, lockRect and selectorRect from the inherited bounds, and restores the selector from
 * its position as a fraction of the wheel, so it stays on the same wheel spot after a resize. When
 * locked, a lock image replaces the wheel, touches pick nothing, and a release calls the locked
 * click listener. Color picks are reported through stateListener, while releases and cancels clear
 * the arrow and notify clickedOutListener.
 */
package ch.garmevio.common.heavy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import ch.garmevio.common.heavy.placeholders.ColorPickerDrawables;

public class ColorPicker extends ButtonView {
	/**
	 * Set by touch to an opaque, possibly lightened pixel color, or set unchanged by setColor.
	 */
	private int color;
	private boolean locked;
	private PointF selectorFraction; // relative position of the selector which should be restored in onSizeChanged
	private Rect wheelRect;
	private Rect lockRect;
	private Rect selectorRect;
	private boolean forceLighterColor;
	private View.OnClickListener lockedClickListener;
	private Point selectorPoint; // position of the selector
	private boolean drawButton = true;
	private ActionListener clickedOutListener;
	/**
	 * Non-null while a finger is down and still unlocked; onDraw then draws an arrow from the
	 * selector to it.
	 */
	private PointF touchPoint;
    private Bitmap wheelBitmap;
    private Bitmap whiteLockBitmap;
    private Bitmap selectorBitmap;
    private Bitmap arrowBitmap;

	public ColorPicker(Context context) {
		this(context, null);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
        final Resources resources = context.getResources();
        // The bitmaps are decoded once at natural size; onDraw scales them by setting
        // BitmapDrawable bounds.
        wheelBitmap = BitmapFactory.decodeResource(resources, ColorPickerDrawables.color_picker);
        whiteLockBitmap = BitmapFactory.decodeResource(resources, ColorPickerDrawables.color_picker_whitelock);
        selectorBitmap = BitmapFactory.decodeResource(resources, ColorPickerDrawables.color_picker_selector);
        arrowBitmap = BitmapFactory.decodeResource(resources, ColorPickerDrawables.color_picker_arrow);
	}

	public void setOnClickedOutListener(ActionListener clickedOutListener) {
        this.clickedOutListener = clickedOutListener;
    }

    public void setForceLighterColor(boolean enable) {
		forceLighterColor = enable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Takes the smaller of the two sizes, so a 500×300 spec yields 300×300; the spec modes are
		// ignored.
		height = width > height ? height : width;
		setMeasuredDimension(height, height); // -> always get square dimension
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // This local shadows the field and is captured only on a real resize, when the old size is
        // nonzero, before the rects are rebuilt.
        PointF selectorFraction = null;
        if (w != 0 && h != 0 && oldw != 0 && oldh != 0 && selectorRect != null && wheelRect != null){
            selectorFraction = getSelectorPosition();// -> remember the position of the selector
        }

        //calculate button layout
		wheelRect = new Rect(bounds); // -> full button rect
        if (drawButton) {
            // -> leave some space for its frame:
            int space = (int) (wheelRect.width() * 0.10f);
            wheelRect.left += space;
            wheelRect.top += space;
            wheelRect.right -= space;
            wheelRect.bottom -= space;
        }
        // Uses the selectorFraction field, stored by a touch or by setSelectorPosition, to place
        // the selector inside the new wheelRect.
        updateSelectorPoint();

		lockRect = new Rect(bounds);
		// A 40% inset on each side leaves 20% of the width; for 300px bounds the lock is 60px
		// wide, and the 25% inset below makes the selector 30px wide.
		int offset = (int) (lockRect.width() * 0.40f);
		lockRect.left += offset;
		lockRect.top += offset;
		lockRect.right -= offset;
		lockRect.bottom -= offset;

		selectorRect = new Rect(lockRect);
		offset = (int) (selectorRect.width() * 0.25f);
		selectorRect.left += offset;
		selectorRect.top += offset;
		selectorRect.right -= offset;
		selectorRect.bottom -= offset;

        if (selectorFraction!=null)
            setSelectorPosition(selectorFraction);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
        if (drawButton)
            super.onDraw(canvas);

        if (locked) {
            BitmapDrawable whiteLockDrawable = new BitmapDrawable(getResources(), whiteLockBitmap);
            whiteLockDrawable.setBounds(lockRect);
            whiteLockDrawable.setFilterBitmap(true);
            whiteLockDrawable.setAntiAlias(true);
            whiteLockDrawable.draw(canvas);
        } else {
            BitmapDrawable wheelDrawable = new BitmapDrawable(getResources(), wheelBitmap);
            if (!isEnabled()) {
                // Saturation 0 draws the wheel in grayscale while the view is disabled.
                ColorMatrix grayscaleMatrix = new ColorMatrix();
                grayscaleMatrix.setSaturation(0);
                wheelDrawable.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
            }
            wheelDrawable.setBounds(wheelRect);
            wheelDrawable.setFilterBitmap(true);
            wheelDrawable.setAntiAlias(true);
            wheelDrawable.draw(canvas);

            if (selectorPoint != null) {
                // -> move the rectangle to the point position:
                int dx = selectorPoint.x - selectorRect.centerX();
                int dy = selectorPoint.y - selectorRect.centerY();
                selectorRect.offset(dx, dy);
                BitmapDrawable selectorDrawable = new BitmapDrawable(getResources(), selectorBitmap);
                selectorDrawable.setBounds(selectorRect);
                selectorDrawable.setFilterBitmap(true);
                selectorDrawable.setAntiAlias(true);
                selectorDrawable.draw(canvas);
                if (touchPoint != null) {// when user touches, additionally draw an arrow from the selector to the touched position
                    BitmapDrawable arrowDrawable = new BitmapDrawable(getResources(), arrowBitmap);
                    arrowDrawable.setBounds(new Rect(selectorPoint.x, selectorPoint.y, (int) touchPoint.x, (int) touchPoint.y));
                    arrowDrawable.setFilterBitmap(true);
                    arrowDrawable.setAntiAlias(true);
                    arrowDrawable.draw(canvas);
                }
            }
        }
    }

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean handled = true;
		// Down and move pick a color; a release clears the touch when unlocked and calls the
		// locked click listener when locked; other actions return false.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            cancelTouch();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTouch(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!locked) {
                cancelTouch();
            } else if (lockedClickListener != null) {
                lockedClickListener.onClick(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			handleTouch(event.getX(), event.getY());
		} else {
			handled = false;
		}
		return handled;
	}

    private void handleTouch(float x, float y) {
        // Nothing is picked before the first layout, while disabled or while locked.
        if (wheelRect != null && wheelBitmap != null && isEnabled() && !locked) {
            touchPoint = new PointF(x, y);
            Context ctx = getContext();
            Activity activity;
            // The offset needs display metrics from an Activity; with any other context the raw
            // finger position is used.
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
            } else {
                activity = null;
            }
            if (activity != null) {
                // -> pick the color 0.8 cm left of and 0.3 cm above the finger
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // xdpi and ydpi are pixels per inch; the negative factors shift the sample point
                // left and up.
                float offsetX = -0.31496063f * metrics.xdpi;
                float offsetY = metrics.ydpi * -0.11811024f;
                x += offsetX;
                y += offsetY;
            }

            float xOnWheel = x - wheelRect.left;//  -> measuring from top left corner of the color painting
            float yOnWheel = y - wheelRect.top;
            float scaleX = (float) wheelRect.width() / wheelBitmap.getWidth();// wheelBitmap gets scaled to the dimension of wheelRect
            float scaleY = (float) wheelRect.height() / wheelBitmap.getHeight();

            // For example, a 240px wheel over a 480px bitmap gives a scale of 0.5, so a touch 60px
            // into the wheel reads bitmap column 120.
            xOnWheel = xOnWheel / scaleX;
            yOnWheel = yOnWheel / scaleY;
            try {
                // getPixel throws for coordinates outside the bitmap; the catch then leaves the
                // previous color in place.
                int colorAtPoint = wheelBitmap.getPixel(Math.round(xOnWheel), Math.round(yOnWheel));
                int alpha = (colorAtPoint & 0xff000000) >> 24 & 0xff;
                // Only pixels with alpha above 128 change the color; more transparent pixels keep
                // the previous color.
                if (alpha > 128) {
                    colorAtPoint = colorAtPoint | 0xff000000;// set alpha to max.
                    color = forceLighterColor ? lightenColor(colorAtPoint) : colorAtPoint;
                }
            } catch (Exception e) {
                // e.g. touched outside the bitmap
            }

            // -> ensure for the constraints:
            selectorPoint = new Point(Math.round(x), Math.round(y));// position we are moving the selector to
            // touch inside valid area:
            if (selectorPoint.x < 0)
                selectorPoint.x = 0;
            if (selectorPoint.x > getWidth())
                selectorPoint.x = getWidth();
            if (selectorPoint.y < 0)
                selectorPoint.y = 0;
            if (selectorPoint.y > getHeight())
                selectorPoint.y = getHeight();
            // Stored too, so setDrawButtonComponent puts the selector back at this spot.
            selectorFraction = computeSelectorFraction();

            invalidate();

            // -> controlling component needs to know about change:
            if (stateListener != null)
                stateListener.onStateChanged(false);
        }
    }
	
	/**
	 * Also runs on release when unlocked, so clickedOutListener fires at the end of every unlocked
	 * gesture as well as on a cancel.
	 */
	private void cancelTouch() {
        touchPoint = null;
        if (clickedOutListener != null) {
            clickedOutListener.onAction();
        }
        invalidate();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public PointF getSelectorPosition() {
		// Gives the selector's position as a fraction of the wheel, or (-1,-1) when there is no
		// selector or no layout yet.
		return computeSelectorFraction();
	}

	public void setSelectorPosition(PointF selectorPosition) {
		if (selectorPosition != null) {
			// The point is copied, so later changes to the caller's object do not move the
			// selector.
			selectorFraction = new PointF(selectorPosition.x, selectorPosition.y);
			updateSelectorPoint();
		} else {
			selectorPoint = null;
		}
		invalidate();
	}

	public void setLockedClickListener(View.OnClickListener onClickListener) {
		lockedClickListener = onClickListener;
	}

	/**
	 * Brightens a color none of whose channels is at maximum by scaling all channels so that the brightest one reaches 255. Very dark colors become white.
	 *
	 * @param colorAtPoint Expects color with alpha=255 (opaque)
	 * @return Maybe brightened color as argb
	 */
	private int lightenColor(final int colorAtPoint) {
		final int r = Color.red(colorAtPoint);
		final int g = Color.green(colorAtPoint);
		final int b = Color.blue(colorAtPoint);
		int c;
		// Colors with any channel already at 255 are returned unchanged; for example, (255,0,0)
		// stays red.
		if (r < 255 && g < 255 && b < 255) {
			final int maxValue = Math.max(Math.max(r, g), b);
			// For example, (100,50,25) has a maximum of 100, so the factor is 0.392 and the result
			// is (255,127,63).
			final double factor = maxValue / 255d;
			int newR = (int) (r / factor);
			int newG = (int) (g / factor);
			int newB = (int) (b / factor);
			// For black, the factor is 0 and each division is 0/0, which is NaN and casts to 0, so
			// this check turns the color white.
			if (newR < 77 && newG < 77 && newB < 77 || factor <= 0) {
				newR = 255;
				newG = 255;
				newB = 255;
			}
			c = Color.rgb(newR, newG, newB);
		} else {
			c = colorAtPoint;
		}
		return c;
	}

	private void updateSelectorPoint() {
        if (wheelRect != null && selectorFraction != null) {
            // For example, with the wheel's left edge at 30, a width of 240 and a fraction of 0.5,
            // x = 30+120 = 150.
            selectorPoint = new Point((int) (wheelRect.left + wheelRect.width() * selectorFraction.x), (int) (wheelRect.top + wheelRect.height() * selectorFraction.y));
        }
	}

	private PointF computeSelectorFraction() {
        PointF selectorFraction;
        if (wheelRect != null && selectorPoint != null) {
            // This is the inverse of updateSelectorPoint; because the selector is clamped to the
            // view and not to the wheel, fractions can fall outside 0..1. For example, x=0 with
            // the left edge at 30 gives −0.125.
            float posXOnWheel = selectorPoint.x - wheelRect.left;
            float posYOnWheel = selectorPoint.y - wheelRect.top;
            float fractionX = posXOnWheel / wheelRect.width();
            float fractionY = posYOnWheel / wheelRect.height();
            selectorFraction = new PointF(fractionX, fractionY);
        } else {
            selectorFraction = new PointF(-1, -1);
        }
        return selectorFraction;
	}

    public void setDrawButtonComponent(final boolean drawButton) {
        this.drawButton = drawButton;
        // Passing 0 as the old size skips the resize capture, so the selector is re-placed from
        // the stored selectorFraction inside the newly inset or un-inset wheel.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }
}
