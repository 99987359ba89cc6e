/*
 * Opens the map legend screen for the graph that GraphMenu refers to, if there is one, with one
 * boolean extra for each sub-chart shown.
 */
package ch.garmevio.battery.core.graph;

import android.content.Intent;
import android.view.View;

import java.util.Iterator;

final class ShowMapLegendClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
	BatteryGraph graph = (BatteryGraph) GraphMenu.graphRef.get();
	if (graph != null) {
	    Intent intent = new Intent(graph.getContext(), BatteryGraphMapLegend.class);
	    Iterator iter = graph.getSubChartModeList().iterator();
	    while (iter.hasNext()) {
		// Modes 0, 1 and 2 map to charge, voltage and temperature; any other mode adds no extra,
		// and the legend reads absent extras as false.
		int curChartMode = ((Integer) iter.next()).intValue();
		switch (curChartMode) {
		case 0:
		    intent.putExtra("CHARGE_LEVEL_VISIBLE", true);
		    break;
		case 1:
		    intent.putExtra("VOLTAGE_VISIBLE", true);
		    break;
		case 2:
		    intent.putExtra("TEMPERATURE_VISIBLE", true);
		    break;
		}
	    }

	    graph.getContext().startActivity(intent);
	}
    }
}
