/*
 * Draws a dashed underline under each laid-out line of text and handles touches itself so the view
 * behaves like a button. onDraw sizes the dash pattern from the current text size and measures
 * each line to choose the underline length. onTouchEvent shows a highlight background while the
 * view is pressed and fires the click listener only when the finger lifts inside the view.
 */
package ch.garmevio.battery.core.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import ch.garmevio.common.device.AndroidUtils;

public class DottedTextView extends TextView {

    private Paint paint;
    private Rect bounds;

    public DottedTextView(Context context, AttributeSet attrs, String defStyle) {
        super(context, attrs);
        init();
    }

    public DottedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DottedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Stroke and dashes scale with the text size: 30 px text gives a 3 px stroke with 6 px
        // dashes and 6 px gaps.
        float thickn = getTextSize()/10;
        paint.setPathEffect(new DashPathEffect(new float[]{2*thickn,2*thickn}, 0));
        paint.setStrokeWidth(thickn);
        for (int i=0;i<getLineCount();i++)
        {
            int baseline = getLineBounds(i, null);
            String text = getText().toString().substring(getLayout().getLineStart(i),getLayout().getLineEnd(i));
            // The paint carries the view's text size, so these bounds measure this line's glyphs
            // as drawn.
            paint.getTextBounds(text,0,text.length(),bounds);
            // The underline starts at x 0 and ends 5% past the right edge of the line's text, so
            // 200 px of text gives 210 px.
            float postEnd = 1.05f*bounds.right;
            // The underline sits a quarter of the text size below the baseline, so baseline 40
            // with size 30 gives 47.5.
            float ypos = baseline + getTextSize()/4;
            Path path = new Path();
            path.moveTo(0, ypos);
            path.lineTo(postEnd, ypos);
            canvas.drawPath(path,paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes every event, so nothing under it reacts, but it shows no
        // highlight and never clicks.
        if (!isEnabled()) {
            return true;
        }
        int highlightColor;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            highlightColor = Color.GREEN;
        }
        else {
            highlightColor = getHighlightColor();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(highlightColor);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The highlight stays on only while the pointer remains inside the view's bounds.
                setBackgroundColor(AndroidUtils.isInsideView(event, this) ? highlightColor : Color.TRANSPARENT);
                return true;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                // Lifting the finger outside the view after a drag gives no click.
                if (AndroidUtils.isInsideView(event, this)) {
                    callOnClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return false;
    }

}
