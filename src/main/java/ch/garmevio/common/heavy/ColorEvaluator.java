/*
 * Interpolates colors for Android property animators. When argbEvaluator is non-null it delegates
 * to that; otherwise it unboxes both values as Integer ARGB ints and blends each 8-bit channel
 * linearly by the fraction.
 */
package ch.garmevio.common.heavy;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {

    private ArgbEvaluator argbEvaluator;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if (argbEvaluator != null) {
            return argbEvaluator.evaluate(fraction, startValue, endValue);
        } else {
            // Transition from startValue to endValue
            int startInt = (Integer) startValue;
            // The shift moves a channel to the low byte and the mask isolates it; >> is
            // sign-extending, so the & 0xff matters for alpha.
            int startA = ((startInt >> 24) & 0xff);
            int startR = ((startInt >> 16) & 0xff);
            int startG = ((startInt >> 8) & 0xff);
            int startB = (startInt & 0xff);

            int endInt = (Integer) endValue;
            int endA = ((endInt >> 24) & 0xff);
            int endR = ((endInt >> 16) & 0xff);
            int endG = ((endInt >> 8) & 0xff);
            int endB = (endInt & 0xff);

            // Each channel is start plus the truncated difference times the fraction; for example,
            // from 0xFF000000 to 0xFFFFFFFF at 0.5 the red channel is 0+(int)127.5=127, giving
            // 0xFF7F7F7F.
            return ((startA + (int) ((endA - startA) * fraction)) << 24) | ((startR + (int) ((endR - startR) * fraction)) << 16) | ((startG + (int) ((endG - startG) * fraction)) << 8) | (startB + (int) ((endB - startB) * fraction));
        }

    }
}
