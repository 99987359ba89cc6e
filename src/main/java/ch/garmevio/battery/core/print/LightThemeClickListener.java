/*
 * Click handler for the light-theme button. It sets the dialog's theme to LIGHT, applies it, which
 * also starts printing, and then closes the dialog.
 */
package ch.garmevio.battery.core.print;

import android.view.View;

class LightThemeClickListener implements View.OnClickListener {

    final PrintThemeDialog dialog;

    LightThemeClickListener(PrintThemeDialog printThemeDialog) {
        this.dialog = printThemeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.theme = PrintTheme.LIGHT;
        dialog.applyTheme();
        dialog.dismiss();
    }
}
