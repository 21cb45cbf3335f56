/*
 * Cancel button of the icon color dialog: closes the dialog and leaves settings.colorIcon and the
 * icon's color filter unchanged.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class IconColorCancelListener implements View.OnClickListener {
    final IconColorPickerListener outer;

    final AlertDialog dialog;

    IconColorCancelListener(IconColorPickerListener owner, AlertDialog dialog) {
        outer = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
