/*
 * Applies the menu background, item text, group text and separator colors to a GarmevioMenu,
 * reading each from the application's resources so the result does not depend on the caller's
 * context.
 */
package ch.garmevio.battery.core.util;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.dialogs.GarmevioMenu;

import che.smalltech.battery.free.R;

public class MenuStyler {

    public static void applyColors(GarmevioMenu menu) {
        menu.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.menu_background_color));
        menu.setItemTextColor(BaseApplication.getInstance().getResources().getColor(R.color.menu_text_color));
        menu.setGroupTextColor(BaseApplication.getInstance().getResources().getColor(R.color.menu_group_text_color));
        menu.setSeparatorColor(BaseApplication.getInstance().getResources().getColor(R.color.menu_separator_color));
    }

}
