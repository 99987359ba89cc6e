/*
 * Click handler for the dark-theme button. It sets the dialog's theme to DARK, applies it, which
 * also starts printing, and then closes the dialog.
 */
package ch.garmevio.battery.core.print;

import android.view.View;

class DarkThemeClickListener implements View.OnClickListener {

    final PrintThemeDialog dialog;

    DarkThemeClickListener(PrintThemeDialog printThemeDialog) {
        this.dialog = printThemeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.theme = PrintTheme.DARK;
        dialog.applyTheme();
        dialog.dismiss();
    }
}
