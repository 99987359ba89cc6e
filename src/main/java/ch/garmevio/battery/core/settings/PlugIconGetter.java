/*
 * Resolves the img sources "ac", "usb" and "wireless" in HTML summaries to plug drawables from the
 * application's resources, scaled down to two thirds of their size.
 */
package ch.garmevio.battery.core.settings;

import android.graphics.drawable.Drawable;
import android.text.Html;

import ch.garmevio.common.application.BaseApplication;

import che.smalltech.battery.free.R;

/**
 * Supplies plug icons for HTML text
 */
final class PlugIconGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        // Any other source maps to 0 and returns null.
        int resourceId = source.equals("ac") ? R.drawable.pref_icon_plug_ac_padding
                : source.equals("usb") ? R.drawable.pref_icon_plug_usb_padding
                        : source.equals("wireless") ? R.drawable.pref_icon_plug_wireless_padding
                                : 0;

        Drawable drawable = null;
        if (resourceId != 0) {
            drawable = BaseApplication.getInstance().getResources().getDrawable(resourceId);
            // Integer math: a 48-pixel icon gets 32-pixel bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        }
        return drawable;
    }
}
