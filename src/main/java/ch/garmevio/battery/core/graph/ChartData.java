package ch.garmevio.battery.core.graph;

import java.util.List;

/**
 * Plain holder of a graph's modes, points and segments; nothing here fills the lists or sets
 * ready.
 */
class ChartData {

  final BatteryGraph graph;
  public List modes;
  public List points;
  public List segments;
  public boolean ready;

  ChartData( BatteryGraph batterygraph ) {
    graph = batterygraph;
  }
}
