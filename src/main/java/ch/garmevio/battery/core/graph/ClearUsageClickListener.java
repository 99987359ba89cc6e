/*
 * Dialog handler that clears all stored usage and then, when GraphMenu's graph reference still
 * yields a graph, reloads it; the which argument is ignored.
 */
package ch.garmevio.battery.core.graph;

import android.content.DialogInterface;

import ch.garmevio.battery.core.usage.UsageDatabase;
import ch.garmevio.common.application.BaseApplication;

final class ClearUsageClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	UsageDatabase.getInstance(BaseApplication.getInstance()).clearAll();
	BatteryGraph graph = (BatteryGraph) GraphMenu.graphRef.get();
	if (graph != null) {
	    graph.reloadUsage();
	}
    }
}
