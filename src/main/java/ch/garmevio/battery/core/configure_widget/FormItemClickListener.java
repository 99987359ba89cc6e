/*
 * Turns a tap on a form preview into a call to the hosting configure activity, which then moves
 * the wizard on.
 */
package ch.garmevio.battery.core.configure_widget;

import android.view.View;
import android.widget.AdapterView;

import ch.garmevio.battery.core.widgets.WidgetSize;

class FormItemClickListener implements AdapterView.OnItemClickListener {

    final SelectFormFragment fragment;

    FormItemClickListener(SelectFormFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's adapter holds the WidgetSize items built by SelectFormFragment, so this cast
        // holds. Only size, layout type and variant are passed on.
        final WidgetSize item=(WidgetSize)parent.getAdapter().getItem(position);
        ((WidgetConfigureActivity)fragment.getActivity()).onFormSelected(item.size, item.layoutType, item.layoutVariant);
    }
}
