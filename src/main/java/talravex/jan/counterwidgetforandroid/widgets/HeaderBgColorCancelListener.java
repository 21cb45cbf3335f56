/*
 * Cancel button of the header background color dialog: closes the dialog and leaves
 * settings.colorHeaderBg as it was before the dialog opened.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class HeaderBgColorCancelListener implements View.OnClickListener {
    final HeaderBgColorPickerListener outer;

    final AlertDialog dialog;

    HeaderBgColorCancelListener(HeaderBgColorPickerListener obj, AlertDialog dialog){
        outer = obj;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
