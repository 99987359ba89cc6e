/*
 * Holds three visibility flags, for legend, axis and grid, all false until set. Each setter
 * returns this so calls can be chained. BatteryStateStorage uses Gson to read and write these
 * private fields directly.
 */
package ch.garmevio.battery.core.graph;

public class GraphLegendOptions {
	private boolean legendVisible;
	private boolean axisVisible;
	private boolean gridVisible;

	public boolean getLegendVisible() {
		return legendVisible;
	}

	public GraphLegendOptions setLegendVisible(boolean legendVisible) {
		this.legendVisible = legendVisible;
		return this;
	}

	public boolean getAxisVisible() {
		return axisVisible;
	}

	public GraphLegendOptions setAxisVisible(boolean axisVisible) {
		this.axisVisible = axisVisible;
		return this;
	}

	public boolean getGridVisible() {
		return gridVisible;
	}

	public GraphLegendOptions setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
		return this;
	}
}
