/*
 * Draws the waveform drawable stretched over the whole view, plus a white 3-pixel vertical line at
 * a fractional horizontal position. setPosition stores the fraction and invalidates, so the next
 * onDraw moves the line.
 */
package ch.garmevio.battery.core.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import che.smalltech.battery.free.R;

public class WaveformView extends View {


    private Paint p;
    private Bitmap waveform;
    private Context c;
    /**
     * The position is a fraction of the width: 0 is the left edge and 1 the right edge. For
     * example, 0.25 on a 400-pixel view draws the line at x = 100, and values outside 0..1 fall
     * off the view.
     */
    private float position;

    public WaveformView(Context context) {
        this(context, null);
    }
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        p = new Paint();
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        // The drawable is decoded once here and reused on every draw, scaled to the current size
        // each time.
        waveform = BitmapFactory.decodeResource(c.getResources(), R.drawable.waveform);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawBitmap(waveform, null, new Rect(0, 0, getWidth(), getHeight()), p);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(3);
        canvas.drawLine(position * getWidth(), 0, position * getWidth(), getHeight(), p);
    }

    public void setPosition(float position) {
        this.position = position;
        invalidate();
    }
}
