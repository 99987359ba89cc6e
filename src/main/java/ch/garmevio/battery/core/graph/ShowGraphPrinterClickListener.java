/*
 * Click handler that shows GraphMenu's shared graph printer.
 */
package ch.garmevio.battery.core.graph;

import android.view.View;

final class ShowGraphPrinterClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
	GraphMenu.graphPrinter.show();
    }
}
