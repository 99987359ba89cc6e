/*
 * Runs the clicked item's listener, stored in the view tag, with a null view, then dismisses the
 * menu if dismissOnClick is set.
 */
package ch.garmevio.common.dialogs;

import android.view.View;

/*package*/ class MenuItemClickListener implements View.OnClickListener {
    final GarmevioMenu menu;

    MenuItemClickListener(GarmevioMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        ((View.OnClickListener)v.getTag()).onClick(null);
        if (menu.dismissOnClick) {
            menu.dismiss();
        }
    }
};
