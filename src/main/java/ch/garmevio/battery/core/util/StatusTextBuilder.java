/*
 * Builds a colored SpannableString from lines made of a bullet symbol plus text. append and
 * appendNewline push pieces into two parallel lists, one string and one color per index. build
 * joins the strings and turns each non-zero color into a span over that piece's character range.
 */
package ch.garmevio.battery.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import ch.garmevio.battery.core.settings.AlertSummaries;
import ch.garmevio.common.device.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;

public class StatusTextBuilder {

    /**
     * texts and colors must stay the same length; index i of one pairs with index i of the other.
     */
    private ArrayList<String> texts = new ArrayList<String>(20);
    private ArrayList<Integer> colors = new ArrayList<Integer>(20);

    public void append(final String text, final BulletIcon icon) {

        String symbol = "";
        int symbolColor = 0;
        int textColor = 0; // 0 = don't change;

        switch (icon) {
            case WHITE_BULLET:
            case WHITE_BULLET_OFFSET:
                symbol = AlertSummaries.bullet;
                symbolColor = Color.WHITE;
                break;
            case GREEN_CHECK:
                symbol = AlertSummaries.checkMark;
                symbolColor = AlertSummaries.checkColor;
                break;
            case RED_CROSS_DISABLED_TEXT:
                symbol = AlertSummaries.crossMark;
                symbolColor = AlertSummaries.crossColor;
                textColor = AlertSummaries.disabledColor;
                break;
            default:
                break;
        }

        int start = texts.size();
        if(icon == BulletIcon.WHITE_BULLET_OFFSET) {
            // WHITE_BULLET_OFFSET indents the bullet by three uncolored spaces.
            texts.add("   ");
            colors.add(0);
        }

        texts.add(symbol);
        colors.add(symbolColor);

        texts.add(" ");
        colors.add(0);

        texts.add(text);
        colors.add(textColor);

        // Only this entry's pieces are reversed, in both lists together, which keeps each color
        // paired with its text and the entries in their order.
        if(!AndroidUtils.isLtrLanguage()) {
            Collections.reverse(texts.subList(start, texts.size()));
            Collections.reverse(colors.subList(start, colors.size()));
        }
    }

    public void appendNewline() {
        texts.add("\n");
        colors.add(0);
    }

    public SpannableString build() {
        String allString = "";
        for (String s : texts) {
            allString += s;
        }

        SpannableString spannable = new SpannableString(allString);

        int changePos = 0;
        for (int i = 0; i < texts.size(); ++i) {
            // Color 0 means no span, so a fully transparent color can never be applied.
            if (colors.get(i) != 0) {
                // changePos is the running character offset: for a check entry made of check, " "
                // and "ok", the check span covers 0 up to its length and the later pieces start
                // after it.
                spannable.setSpan(new ForegroundColorSpan(colors.get(i)), changePos, changePos + texts.get(i).length(), 0);
                if (texts.get(i).equals(AlertSummaries.checkMark) || texts.get(i).equals(AlertSummaries.crossMark)) {
                    // Check and cross symbols are drawn 10 percent larger than the text.
                    spannable.setSpan(new RelativeSizeSpan(1.1f), changePos, changePos + texts.get(i).length(), 0);
                }
            }
            changePos += texts.get(i).length();
        }

        return spannable;
    }

}
