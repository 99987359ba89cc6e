package ch.garmevio.battery.core.configure_widget;

import android.view.View;
import android.widget.AdapterView;

import ch.garmevio.battery.core.adapters.InfoUnit;

class UnitItemClickListener implements AdapterView.OnItemClickListener {

    final SelectUnitFragment fragment;

    UnitItemClickListener(SelectUnitFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final InfoUnit item=(InfoUnit)parent.getAdapter().getItem(position);
        // Type 1 entries open the subfolder named by their type field. Other entries are final
        // choices.
        if(item.getType()==1) {
            if(item.type==2) {
                fragment.showFolder(2);
            }
            if(item.type==3) {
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
