/*
 * Checks that StatusTextBuilder writes each entry's mark before its text in a left-to-right locale
 * and after it in a right-to-left one, with colour and size spans placed on the mark and on
 * disabled text.
 */
package ch.garmevio.battery.core.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ch.garmevio.battery.core.settings.AlertSummaries;

@RunWith(RobolectricTestRunner.class)
public class StatusTextBuilderTest
{
    /**
     * Three entries: a check, an offset bullet and a cross on disabled text. Both tests share
     * them, so only the locale differs between them.
     */
    private static SpannableString summary()
    {
        StatusTextBuilder builder = new StatusTextBuilder();
        builder.append("Charge level", BulletIcon.GREEN_CHECK);
        builder.appendNewline();
        builder.append("Voltage", BulletIcon.WHITE_BULLET_OFFSET);
        builder.appendNewline();
        builder.append("More", BulletIcon.RED_CROSS_DISABLED_TEXT);
        return builder.build();
    }

    /**
     * Returns the colour of the first foreground span over the first occurrence of the piece. The
     * test fails with an exception when no such span exists.
     */
    private static int color(SpannableString text, String piece)
    {
        int at = text.toString().indexOf(piece);
        return text.getSpans(at, at + piece.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void entriesGetTheirMarksAndColours()
    {
        SpannableString text = summary();
        // The offset bullet becomes three spaces and a bullet, where the other two entries open
        // with their mark and one space.
        assertEquals("\u2713 Charge level\n   \u2022 Voltage\n\u2715 More", text.toString());
        assertEquals(AlertSummaries.checkColor, color(text, "\u2713"));
        assertEquals(AlertSummaries.disabledColor, color(text, "More"));
        // Offsets 2 to 14 cover "Charge level": a check leaves its text uncoloured, unlike the
        // cross entry's disabled text.
        assertEquals(0, text.getSpans(2, 14, ForegroundColorSpan.class).length);
        // The mark at offset 0 carries exactly one size span.
        assertEquals(1, text.getSpans(0, 1, RelativeSizeSpan.class).length);
    }

    /**
     * The Hebrew qualifier turns the layout right-to-left.
     */
    @Test
    @Config(qualifiers = "iw")
    public void rightToLeftEachEntryEndsWithItsMarkAndTheOrderStays()
    {
        SpannableString text = summary();
        // Each entry keeps its place in the text, but its mark moves to the end, and the offset
        // bullet's three spaces trail it.
        assertEquals("Charge level \u2713\nVoltage \u2022   \nMore \u2715", text.toString());
        assertEquals(AlertSummaries.crossColor, color(text, "\u2715"));
        assertEquals(AlertSummaries.disabledColor, color(text, "More"));
    }
}
