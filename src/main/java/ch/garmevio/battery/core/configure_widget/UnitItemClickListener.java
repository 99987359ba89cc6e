package ch.garmevio.battery.core.configure_widget;

import android.view.View;
import android.widget.AdapterView;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitCategory;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;

class UnitItemClickListener implements AdapterView.OnItemClickListener {

    final SelectUnitFragment fragment;

    UnitItemClickListener(SelectUnitFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final InfoUnit item=(InfoUnit)parent.getAdapter().getItem(position);
        // Category entries open the subfolder named by their type field. Other entries are final
        // choices.
        if(item.getType()==InfoUnitFactory.TYPE_ADDITIONAL_CATEGORY) {
            if(item.type==InfoUnitCategory.TYPE_TIME_ESTIMATION) {
                fragment.showFolder(2);
            }
            if(item.type==InfoUnitCategory.TYPE_HARDWARE) {
                fragment.showFolder(3);
            }
        } else {
            // getType() is reported as unitType and the type field as unitCode. The
            // fragment is dismissed only when it runs as a dialog.
            if(fragment.listener!=null) {
                fragment.listener.onUnitSelected(item.getType(), item.type);
            }
            if(fragment.getShowsDialog()) {
                fragment.dismiss();
            }
        }
    }
}
