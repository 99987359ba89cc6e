/*
 * Reserves a fixed leading margin and paints a filled circle in it on the first line of the
 * spanned text only. Wrapped lines of the same item keep the indent but get no second bullet.
 */
package ch.garmevio.common.aboutbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import ch.garmevio.common.device.AndroidUtils;

/**
 * Draws a filled round bullet in the leading margin, followed by a gap.
 */
public class BulletSpan implements LeadingMarginSpan {
    /**
     * One density-independent pixel, converted to pixels when the class loads and truncated to
     * int.
     */
    public static final int defaultGap = (int) AndroidUtils.dpToPx(1f);
    private final int gap;

    /**
     * Radius in pixels. The reserved margin is twice this plus the gap.
     */
    private static final int bulletRadius = (int) AndroidUtils.dpToPx(2);
    private static final boolean useColor = false;
    private static final int bulletColor = 0;

    /**
     * Shared by all instances and built on the first hardware-accelerated draw. Its circle is
     * centred at the origin, so the canvas is translated before the path is drawn.
     */
    private static Path circlePath = null;

    public BulletSpan() {
        this.gap = BulletSpan.defaultGap;
    }

    public BulletSpan(int gap) {
        this.gap = gap;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Example: a 2px radius and a 10px gap give 2*2+10 = 14px. The first flag is ignored, so
        // every line gets the same margin.
        return 2 * bulletRadius + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        // Drawing happens only when this line starts where the span starts, which skips the bullet
        // on later lines of the paragraph.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The Paint is shared with text drawing, so its style, and its colour when colouring
            // is on, are saved here and restored at the end.
            Paint.Style style = p.getStyle();
            int oldcolor = 0;
            if (BulletSpan.useColor) {
                oldcolor = p.getColor();
                p.setColor(BulletSpan.bulletColor);
            }

            p.setStyle(Paint.Style.FILL);
            // Accelerated canvases draw the cached path, whose circle is 1.2 times the radius.
            // Software canvases draw a circle of the plain radius.
            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0f, 0.0f, 1.2f * bulletRadius, Path.Direction.CW);
                }
                c.save();
                // dir is +1 or -1 for the text direction, so the centre sits one radius into the
                // margin from x, at the vertical middle of the line.
                c.translate(x + dir * bulletRadius, (top + bottom) / 2.0f);
                c.drawPath(circlePath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * bulletRadius, (top + bottom) / 2.0f, bulletRadius, p);
            }

            if (BulletSpan.useColor) {
                p.setColor(oldcolor);
            }

            p.setStyle(style);
        }
    }
}
