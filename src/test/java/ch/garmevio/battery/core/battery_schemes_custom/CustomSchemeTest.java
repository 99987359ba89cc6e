/*
 * Checks how a custom scheme turns a battery level between 0 and 1 into a colour. A one-colour
 * scheme gives its colour at any level. A three-colour scheme blends its key colours channel by
 * channel and clamps levels outside 0 to 1 to the end colours.
 */
package ch.garmevio.battery.core.battery_schemes_custom;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A custom scheme's colour at a level: one colour everywhere, or three key colours at 0, 50 and
 * 100 % blended channel by channel between them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSchemeTest
{
    @Test
    public void blendsBetweenItsKeyColours()
    {
        CustomScheme one = new CustomScheme("ONE_COLOR_0", "One", new int[] { 0xFF336699 }, new PointF[] { new PointF() });
        assertEquals(0xFF336699, one.getColor(0f));
        assertEquals(0xFF336699, one.getColor(0.37f));

        CustomScheme three = new CustomScheme("MY_COLORS_0", "Mine", new int[] { 0xFF000000, 0x80FF8000, 0xFFFFFFFF },
                new PointF[] { new PointF(), new PointF(), new PointF() });
        assertEquals(0xFF000000, three.getColor(0f));
        assertEquals(0x80FF8000, three.getColor(0.5f));
        assertEquals(0xFFFFFFFF, three.getColor(1f));
        // Halfway from black to 0x80FF8000, alpha is (255+128)/2 = 191.5 and red is 127.5, which
        // come out as 0xC0 and 0x80, so halves round up; green is 0x40.
        assertEquals(0xC0804000, three.getColor(0.25f));
        // From 0x80FF8000 to white, alpha and green reach 191.5 (0xC0) and blue reaches 127.5
        // (0x80), rounded up as on the lower half.
        assertEquals(0xC0FFC080, three.getColor(0.75f));
        assertEquals(0xFF000000, three.getColor(-0.1f));
        assertEquals(0xFFFFFFFF, three.getColor(1.2f));
    }
}
