package ch.garmevio.battery.core.graph;

import java.util.List;

/**
 * Plain holder of a graph's decimal counts, band rects and axis scales; nothing here fills the
 * lists or sets fahrenheit.
 */
class ChartData {

  final BatteryGraph graph;
  public List decimalCounts;
  public List bandRects;
  public List axisScales;
  public boolean fahrenheit;

  ChartData( BatteryGraph batterygraph ) {
    graph = batterygraph;
  }
}
