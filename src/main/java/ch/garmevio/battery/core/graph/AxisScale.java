/*
 * Picks rounded axis bounds and a tick step for a value range. The constructor starts from ten
 * times the smallest power of ten covering the range and keeps taking the next lower tick base
 * from nextTickScale, which finds the step's nearest base through nearestTickScale. Each step
 * whose tick count fits maxTickCount overwrites the four fields that the getters return.
 */
package ch.garmevio.battery.core.graph;

import android.util.Pair;

public class AxisScale
{
    
    /**
     * Tick bases are hundredths of a power of ten, giving steps like 1, 2.5, 5, 10. The
     * percent set also allows 2.
     */
    private static final int DEFAULT_STEPS[] = {
	10, 25, 50, 100
    };
    private static final int PERCENT_STEPS[] = {
	10, 20, 25, 50, 100
    };
    private float min;
    private float max;
    private float step;
    private boolean halfScale;

    public AxisScale(float start, float end, float minStep, int maxTickCount, boolean isPercentScale) {
	double diff = end - start;
	int tickBases[] = ( isPercentScale ? PERCENT_STEPS : DEFAULT_STEPS );
	double intervalBase = computeTickStep(diff);
	double stepSize = intervalBase * 10D;
	boolean isHalfScale = false;
	boolean last5PercentScaling = false;

	// refine the step size while the tick count stays within the limit
	do {
	    double cMinimum = Math.floor(start / stepSize) * stepSize;
	    double cMaximum = Math.ceil(end / stepSize) * stepSize;

	    if (last5PercentScaling) {
		// For bases 10, 20 and 100, both ends move in by half a step when that still covers the
		// range: 6..14 at step 10 gives 5..15 instead of 0..20.
		if (cMinimum + 0.5 * stepSize < start && cMaximum - 0.5 * stepSize > end) {
		    cMinimum += 0.5 * stepSize;
		    cMaximum -= 0.5 * stepSize;
		}
	    }

	    // The first step that needs more than maxTickCount intervals ends the search, and the
	    // scale stored before it is kept.
	    int scaleFactor = (int) Math.round(Math.floor((cMaximum - cMinimum) / stepSize));

	    if (scaleFactor > maxTickCount) {
		return;
	    }
	    min = (float) cMinimum;
	    max = (float) cMaximum;
	    step = (float) stepSize;
	    halfScale = isHalfScale;
	    
	    // With the default bases and a range of 100, the steps run 1000, 500, 250, 100, 50 and so
	    // on, until one drops below minStep.
	    Pair interval = nextTickScale(stepSize, tickBases, RoundingDirection.LOWER);
	    stepSize = ((Double) interval.second).doubleValue();
	    isHalfScale = tickBases[((Integer) interval.first).intValue()] % 2 == 0;
	    last5PercentScaling = tickBases[((Integer) interval.first).intValue()] == 10 || tickBases[((Integer) interval.first).intValue()] == 20
		    || tickBases[((Integer) interval.first).intValue()] == 100;
	} while (!(stepSize + 0.001F < minStep));
    }

    private double computeTickStep(double intervalLength) {
	double intervalExponent = Math.log10(intervalLength);
	double minIntervalSize = Math.pow(10D, Math.ceil(intervalExponent));
	return minIntervalSize;
    }

    private Pair nextTickScale(double intervalBase, int tickBases[], RoundingDirection rd) {
	Pair nearestTickScale = nearestTickScale(intervalBase, tickBases);
	int tickScaleIndex = ((Integer) nearestTickScale.first).intValue();
	double tickScale = ((Double) nearestTickScale.second).doubleValue();
	int baseIndex;
	switch (rd) {
	case LOWER:
	    // wrap to the previous decade
	    if (tickScaleIndex == 0) {
		// Index 0 counts as the top base of the lower decade: step 12 finds 10, which becomes 10 /
		// 100 * 50 = 5.
		baseIndex = tickBases.length - 1;
	    } else {
		baseIndex = tickScaleIndex;
	    }
	    tickScaleIndex = baseIndex - 1;
	    break;

	case GREATER:
	    // wrap to the next decade
	    if (tickScaleIndex == tickBases.length - 1) {
		tickScaleIndex = 0;
	    }
	    baseIndex = tickScaleIndex;
	    tickScaleIndex++;
	    break;

	default:
	    baseIndex = tickScaleIndex;
	    break;
	}
	tickScale = (tickScale / tickBases[baseIndex]) * tickBases[tickScaleIndex];
	return new Pair(Integer.valueOf(tickScaleIndex), Double.valueOf(tickScale));
    }

    /**
     * A later base replaces the best one when its signed gap is below the best absolute gap; for
     * 1000 the candidates 100, 250, 500 and 1000 pick index 3.
     */
    private Pair nearestTickScale(double intervalBase, int tickBases[]) {
	double tickBase = computeTickStep(intervalBase);
	double tickLength = tickBase / tickBases[tickBases.length - 1];
	double minDifference = 0.0D;
	int tickBase_idx = -1;
	for (int k = 0; k < tickBases.length; k++) {
	    if (tickBase_idx < 0 || tickLength * tickBases[k] - intervalBase < minDifference) {
		minDifference = Math.abs(tickLength * tickBases[k] - intervalBase);
		tickBase_idx = k;
	    }
	}

	tickLength = tickLength * tickBases[tickBase_idx];
	return new Pair(Integer.valueOf(tickBase_idx), Double.valueOf(tickLength));
    }


    public float getStep() {
	return step;
    }

    public float getMin() {
	return min;
    }

    public float getMax() {
	return max;
    }


    public boolean isHalfScale() {
	return halfScale;
    }
}
