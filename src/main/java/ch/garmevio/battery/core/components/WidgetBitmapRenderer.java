/*
 * Renders a battery widget into a Bitmap. It uses a density-specific background, a fill image
 * cropped to the battery level and tinted by a color scheme, an optional 90-degree rotation, and
 * then text and a plug icon laid out inside. renderWidget draws a preview with no status, which
 * falls back to 80% and not charging. Text pieces are first measured with getTextBounds, and the
 * centering helpers then overwrite those same rects with final positions. Drawing takes each
 * rect's centerX and bottom as the text anchor.
 */
package ch.garmevio.battery.core.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.estimate.TimeEstimator;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.util.BatteryText;
import ch.garmevio.battery.core.widgets.WidgetSize;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;
import ch.garmevio.common.heavy.ColorFilters;
import ch.garmevio.common.schemes.ColorScheme;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetBitmapRenderer {

    public static Bitmap renderWidget(Context context, WidgetSize widgetSize) {

        // With a null status and scheme, the preview shows 80%, not charging, colored by the
        // scheme from SchemeHolder.
        return renderWidgetWithScheme(context, widgetSize, null, null, 1.0f);
    }

    public static Bitmap renderWidgetWithScheme(Context context, WidgetSize widgetSize, BatteryStatus batteryStatus, ColorScheme colorScheme, float textSizeBalance) {

        // The fraction is expected in 0..1 and drives both the fill height and the percent text.
        float batteryPercent = (batteryStatus != null) ? batteryStatus.getFraction() : 0.8f;
        // Any non-zero power source counts as charging, which decides whether the plug is drawn.
        boolean isCharging = (batteryStatus != null) ? (batteryStatus.getPowerSource() != 0) : false;

        int widgetSidePadding;

        Bitmap backBitmap = null;
        Bitmap fillBitmap = null;

        int densityDpi = AndroidUtils.getDensityDpi();

        boolean layoutHor = widgetSize.layoutType == 1; // horizontal or vertical layout

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the background is decoded mutable, because a Canvas can draw only onto a mutable
        // bitmap; the fill image is only read.
        options.inMutable = true;

        // Densities are matched exactly, so only 120 and 160 dpi get their own images and padding.
        // Every other density, higher ones included, uses the hdpi images with padding 30.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) { // for 120 dpi - low density phones
            backBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_ldpi_back_short : R.drawable.widget_ldpi_back_long, options);
            fillBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_ldpi_fill_short : R.drawable.widget_ldpi_fill_long);
            widgetSidePadding = 15;
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) { // for 160 dpi - medium density phones
            backBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_mdpi_back_short : R.drawable.widget_mdpi_back_long, options);
            fillBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_mdpi_fill_short : R.drawable.widget_mdpi_fill_long);
            widgetSidePadding = 22;
        } else { // all other densities use the high density images
            backBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_hdpi_back_short : R.drawable.widget_hdpi_back_long, options);
            fillBitmap = BitmapFactory.decodeResource(context.getResources(), layoutHor ? R.drawable.widget_hdpi_fill_short : R.drawable.widget_hdpi_fill_long);
            widgetSidePadding = 30;
        }

        Canvas canvas = new Canvas(backBitmap);

        if (backBitmap != null && fillBitmap != null) {


            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            // text area
            float widgetScales = 5;
            if (widgetSize.unitType != InfoUnitFactory.TYPE_REGULAR) widgetScales = 7;
            // The text size is a fifth of the background width, or a seventh for non-percent
            // units. For example, width 300 gives 60 px at balance 1.0 (about 42.9 px with 7), and
            // the plug base height is 1.5 times that, 90 px.
            float textAreaWidth = backBitmap.getWidth() / widgetScales;
            float plugAreaHeight = textAreaWidth * 1.5f;
            float textSize = textAreaWidth * textSizeBalance;

            // draw fill area
            int fillSideHeight = Math.round(fillBitmap.getHeight() * batteryPercent);
            // Whatever height of the background is left after the fill and the padding is used
            // below as the inset on the side opposite the padding.
            int outerRoundingWidth = backBitmap.getHeight() - fillBitmap.getHeight() - widgetSidePadding;
            Rect batteryRect = new Rect(0, fillBitmap.getHeight() - fillSideHeight, fillBitmap.getWidth(), fillBitmap.getHeight());
            Rect screenRect = new Rect(batteryRect);
            screenRect.offset(0, widgetSidePadding);

            // set level color
            if (colorScheme == null) colorScheme = SchemeHolder.getColorScheme();
            int schemeColor = colorScheme.getColor(batteryPercent);
            // The lighting filter tints the grayscale fill with the scheme color for this level.
            // It is cleared afterwards so that the plug and text are not tinted.
            paint.setColorFilter(ColorFilters.createLightingFilter(schemeColor, true));
            canvas.drawBitmap(fillBitmap, batteryRect, screenRect, paint);
            fillBitmap.recycle();
            paint.setColorFilter(null);

            // The rotation is about the center with filtering. The canvas is rebuilt on the
            // rotated copy so that later drawing lands on it, and the unrotated bitmap is
            // recycled.
            if (widgetSize.layoutVariant == 1) { // rotate bitmap if layout variant is vertical
                Matrix matrix = new Matrix();
                matrix.setRotate(90, backBitmap.getWidth() / 2, backBitmap.getHeight() / 2);
                Bitmap savedBitmap = backBitmap;
                backBitmap = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight(), matrix, true);
                canvas = new Canvas(backBitmap);
                savedBitmap.recycle();
            }

            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            // Variant 1 trims the rounding inset from the left and the padding from the right,
            // while variant 2 trims the padding from the top and the inset from the bottom. Any
            // other variant lays text over the whole bitmap.
            Rect drawBounds = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
            if (widgetSize.layoutVariant == 1) {
                drawBounds.left += outerRoundingWidth;
                drawBounds.right -= widgetSidePadding;
            } else if (widgetSize.layoutVariant == 2) {
                drawBounds.top += widgetSidePadding;
                drawBounds.bottom -= outerRoundingWidth;
            }

            Rect plugRect = null;
            // compute text parameters
            Rect percentRect = null;
            String percentText = null;
            String[] topText = new String[]{null, null, null};
            Rect[] topRect = new Rect[]{null, null, null};
            Rect remainRect = null;
            String remainText = null;

            // unitType 0 shows the percent, 5 shows only the plug, 2 shows an estimated time
            // and 3 shows an additional unit.
            if (widgetSize.unitType == InfoUnitFactory.TYPE_REGULAR) { // percent mode
                // The fraction is rounded to a whole percent, for example 0.806 gives "81%".
                percentText = Math.round(batteryPercent * 100) + "%";
                percentRect = new Rect();
                paint.getTextBounds(percentText, 0, percentText.length(), percentRect);
            } else if (widgetSize.unitType == InfoUnitFactory.TYPE_ADDITIONAL_BATTERY_ONLY) {

                // nothing to do - no text here

            } else {

                // This is the maximum number of characters per label line passed to splitLabel,
                // raised to 15 in variant 1.
                int oneLineSymbolsCount = 12;
                if (widgetSize.layoutVariant == 1) oneLineSymbolsCount = 15;
                if (widgetSize.unitType == InfoUnitFactory.TYPE_ESTIMATION) { // estimated time left
                    InfoUnit infoUnit = new InfoUnitEstimation(widgetSize.unitCode, context, batteryStatus);
                    topText = splitLabel(infoUnit.label, oneLineSymbolsCount);
                    remainText = AndroidUtils.formatTimeLeft(TimeEstimator.estimateTime(context, infoUnit.type, batteryStatus));
                }
                if (widgetSize.unitType == InfoUnitFactory.TYPE_ADDITIONAL_ITEM) { // additional info unit
                    InfoUnit infoUnit = new InfoUnitAdditional(widgetSize.unitCode, context);
                    topText = splitLabel(infoUnit.label, oneLineSymbolsCount);
                    remainText = (BatteryText.format(context, widgetSize.unitCode, batteryStatus));
                }
                // splitLabel pads to three entries with null, so only real lines get a measured
                // rect.
                for (int i = 0; i < topText.length; i++) {
                    if (topText[i] != null) {
                        topRect[i] = new Rect();
                        paint.getTextBounds(topText[i], 0, topText[i].length(), topRect[i]);
                    }
                }
                remainRect = new Rect();
                paint.getTextBounds(remainText, 0, remainText.length(), remainRect);
            }

            // draw text
            int plugScales = 1;
            if (widgetSize.unitType == InfoUnitFactory.TYPE_ADDITIONAL_BATTERY_ONLY) plugScales = 2;
            Bitmap plugBitmap = null;
            if (isCharging) {
                plugBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.for_battery_outlet);
                // The plug grows with area^0.6 (for example area 4 gives about 2.30) and doubles
                // in unit type 5, where there is no text. Its width keeps the image's aspect ratio.
                int plugHeight = (int) (plugAreaHeight * plugScales * Math.pow(widgetSize.area(), 0.6));
                // Integer arithmetic keeps the image's aspect ratio. For example, a 40x60 image
                // with a plug height of 138 becomes 92 px wide.
                int plugWidth = plugBitmap.getWidth() * plugHeight / plugBitmap.getHeight();
                plugRect = new Rect(0, 0, plugWidth, plugHeight);
            }


            // The side margin is a third of the text size and the line gap is two thirds; for
            // example, text 60 gives a margin of 20 and a gap of 40.
            int textMargin = (int) (textSize / 3);

            int textStrokeWidth = (int) (textSize / 1.5);
            // Orientation 1 puts the plug and the text side by side, and orientation 2 stacks all
            // pieces vertically. With any other value the rects keep their measured, unpositioned
            // coordinates.
            int orientation = widgetSize.orientation();
            if (orientation == 1) {
                // Unit type 5 has no text, so its plug is centred alone like the percent mode's pieces.
                if (widgetSize.unitType == InfoUnitFactory.TYPE_REGULAR || widgetSize.unitType == InfoUnitFactory.TYPE_ADDITIONAL_BATTERY_ONLY) {
                    centerHorizontally(drawBounds, textMargin, plugRect, percentRect);
                } else {
                    // The label lines and the remaining text are first treated as one block sized
                    // by the largest right edge and the total height with gaps. That block is
                    // centered beside the plug with a double margin, then each line is centered
                    // vertically inside the block.
                    Rect textRect = new Rect(0, 0, maxRight(topRect[0], topRect[1], topRect[2], remainRect), totalHeight(textStrokeWidth, topRect[0], topRect[1], topRect[2], remainRect));
                    centerHorizontally(drawBounds, 2 * textMargin, plugRect, textRect);
                    centerVertically(textRect, textStrokeWidth, topRect[0], topRect[1], topRect[2], remainRect);
                }
            }
            if (orientation == 2) {
                // The order of arguments sets the stacking order from top to bottom: percent,
                // three label lines, remaining text, then plug; null pieces are skipped.
                centerVertically(drawBounds, textStrokeWidth, percentRect, topRect[0], topRect[1], topRect[2], remainRect, plugRect);
            }

            // draw text elements

            if (plugBitmap != null && plugRect != null) {
                // The plug is drawn before any shadow layer is set on this fresh paint, so it has
                // no shadow.
                canvas.drawBitmap(plugBitmap, null, plugRect, paint);
            }

            if (percentText != null && percentRect != null) {
                // With center alignment, the text is anchored at the rect's horizontal center, and
                // the rect bottom is the baseline, so any descent falls below the rect.
                paint.setShadowLayer(4.0f, 2.0f, 2.0f, 0xff000000);
                canvas.drawText(percentText, percentRect.centerX(), percentRect.bottom, paint);
            }

            for (int i = 0; i < topText.length; i++) {
                if (topText[i] != null && topRect[i] != null) {
                    paint.setShadowLayer(4.0f, 2.0f, 2.0f, 0xff000000);
                    canvas.drawText(topText[i], topRect[i].centerX(), topRect[i].bottom, paint);
                }
            }

            if (remainText != null && remainRect != null) {
                paint.setShadowLayer(4.0f, 2.0f, 2.0f, 0xff000000);
                canvas.drawText(remainText, remainRect.centerX(), remainRect.bottom, paint);
            }
        } else {
            // If either image failed to decode, the method returns null instead of a bitmap.
            backBitmap = null;
        }


        return backBitmap;
    }

    // set max 3 lines
    private static String[] splitLabel(String text, int maxLine) {
        // Words are split on spaces. Working backward, any word longer than maxLine is split again
        // at its hyphens, which are dropped, so the inserted pieces never shift indices still to
        // be visited.
        List<String> result = new ArrayList<String>(Arrays.asList(text.split(" ")));

        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i).length() > maxLine) {
                List<String> repl = Arrays.asList(result.get(i).split("-"));
                result.remove(i);
                result.addAll(i, repl);
            }
        }
        // While there are more than three pieces, the adjacent pair with the smallest combined
        // length merges, the earliest pair winning ties, and the joining space is not counted. For
        // example, "Time until full charge ready" first merges "Time until" (9), then "full
        // charge" (10), leaving three lines.
        while (result.size() > 3) {
            int minLenStart = 0;
            int minLenSum = result.get(minLenStart).length() + result.get(minLenStart + 1).length();
            for (int i = 0; i < result.size() - 1; i++) {
                int l = result.get(i).length();
                if (result.get(i + 1).length() + l < minLenSum) {
                    minLenSum = result.get(i).length() + result.get(i + 1).length();
                    minLenStart = i;
                }
            }
            String concat = result.get(minLenStart) + " " + result.get(minLenStart + 1);
            result.remove(minLenStart + 1);
            result.remove(minLenStart);
            result.add(minLenStart, concat);

        }
        // Lines still longer than maxLine are cut to maxLine characters plus an ellipsis, and the
        // list is then padded with nulls to exactly three entries.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).length() > maxLine) {
                result.set(i, result.get(i).substring(0, maxLine) + "\u2026");
            }
        }
        while (result.size() < 3) result.add(null);
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns the largest right edge among the non-null rects, or 0 if all of them are null.
     */
    private static int maxRight(Rect... rects) {
        int maxRight = 0;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;
            if (rects[i].right > maxRight) maxRight = rects[i].right;
        }
        return maxRight;
    }

    /**
     * Sums the heights of the non-null rects and adds one stroke between each neighboring pair.
     * For example, heights 30, 30 and 40 with stroke 40 give 100 + 80 = 180.
     */
    private static int totalHeight(int stroke, Rect... rects) {
        int items = 0;
        int totalHeight = 0;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;
            totalHeight += rects[i].height();
            items++;
        }
        return totalHeight + stroke * (items - 1);
    }

    /**
     * Lays the non-null rects out left to right with the margin between them, centers the whole
     * row in bound and centers each rect vertically, overwriting the rects in place. For example,
     * with bound width 300, a 90-px plug and a 100-px percent rect at margin 20 give a total of
     * 210, an offset of 45, a plug at 45..135 and the percent at 155..255.
     */
    private static void centerHorizontally(Rect bound, int margin, Rect... rects) {
        int totalWidth = 0;
        int items = 0;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;
            totalWidth += rects[i].width();
            if (items++ != 0) totalWidth += margin;
        }
        int offs = (bound.width() - totalWidth) / 2;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;
            rects[i].set(bound.left + offs, bound.top + (bound.height() - rects[i].height()) / 2,
                    bound.left + offs + rects[i].width(), bound.top + (bound.height() + rects[i].height()) / 2);
            offs += rects[i].width() + margin;
        }
    }

    /**
     * Stacks the non-null rects top to bottom with the stroke as the gap, centers the whole column
     * in bound and centers each rect horizontally, overwriting the rects in place.
     */
    private static void centerVertically(Rect bound, int stroke, Rect... rects) {
        int totalHeight = 0;
        int items = 0;

        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;
            totalHeight += rects[i].height();

            if (items++ != 0) totalHeight += stroke;
        }
        int offs = (bound.height() - totalHeight) / 2;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] == null) continue;

            rects[i].set(bound.left + (bound.width() - rects[i].width()) / 2, bound.top + offs,
                    bound.left + (bound.width() + rects[i].width()) / 2, bound.top + offs + rects[i].height());
            offs += rects[i].height() + stroke;
        }
    }

}
