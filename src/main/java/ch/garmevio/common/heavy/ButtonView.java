/*
 * Draws one shared button bitmap into a centered square and tracks touches so that a release
 * inside the view performs a click. onSizeChanged computes the square, onDraw reuses it, and
 * onTouchEvent keeps the pressed flag current for each event of a gesture.
 */
package ch.garmevio.common.heavy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ButtonView extends View {

	protected boolean pressed;

	protected OnClickListener clickListener;
	protected ButtonStateListener stateListener;
	protected Paint paint;
	protected TextPaint textPaint;
	protected Rect bounds;

	/**
	 * Shared by all instances and decoded only once a constructor finds the resource; while it is
	 * null, onDraw draws nothing.
	 */
	private static Bitmap buttonBitmap;

	public ButtonView(Context context) {
		this(context, null);
	}

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		if (buttonBitmap == null) {

			// getIdentifier returns 0 when no drawable of that name exists in the package, which
			// skips decoding and leaves the bitmap null for the next constructor to retry.
			int resId = getResources().getIdentifier("button_component", "drawable", context.getPackageName());
			if (resId != 0) {
				buttonBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}
		}

		paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Largest square centered along the longer side, e.g. w=200, h=100 gives Rect(50, 0, 150,
		// 100).
		if (w > h) {
			bounds = new Rect((w - h) / 2, 0, (w - h) / 2 + h, h);
		} else {
			bounds = new Rect(0, (h - w) / 2, w, (h - w) / 2 + w);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (buttonBitmap != null) {
			// A new drawable wraps the shared bitmap on every draw and takes the square computed
			// in onSizeChanged.
			BitmapDrawable buttonDrawable = new BitmapDrawable(getResources(), buttonBitmap);
			buttonDrawable.setBounds(bounds);
			buttonDrawable.setFilterBitmap(true);
			buttonDrawable.setAntiAlias(true);
			buttonDrawable.draw(canvas);
		}
	}

	public void setOnButtonStateChangeListener(ButtonStateListener listener) {
		stateListener = listener;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
		// Passing the listener on to View also makes the view clickable, which decides the return
		// value of onTouchEvent.
		super.setOnClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cancel clears pressed, so this gesture performs no click.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release while still pressed, i.e. inside the view, is a click.
			if (pressed)
				performClick();
			pressed = false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dragging outside the 0..width, 0..height box clears pressed and dragging back sets
			// it again, so the last move before release decides whether a click happens.
			if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth()
			    && event.getY() < getHeight()) {
				pressed = true;
			} else {
				pressed = false;
			}
		}
		// Consumed only once a click listener made the view clickable; otherwise it is left
		// unconsumed.
		return isClickable();
	}
}
