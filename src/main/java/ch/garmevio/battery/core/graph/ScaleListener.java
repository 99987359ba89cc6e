/*
 * Turns pinch gestures into new graph scales by dividing the graph's current scale by each
 * reported factor.
 */
package ch.garmevio.battery.core.graph;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom: spreading the fingers zooms in, pinching them together zooms out.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final BatteryGraph graph;

	ScaleListener(BatteryGraph graph) {
		this.graph = graph;
	}

	/**
	 * E.g. a scale of 60 and a factor of 1.5 give a new scale of 40.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The scale is time per 100 dp, so a factor above 1 gives a smaller scale.
		graph.setScale(graph.scale / detector.getScaleFactor());
		// Returning true consumes the factor, so the detector measures the next factor from this
		// point.
		return true;
	}
}
