/*
 * Cancels the AlertDialog passed in at construction when the bound view is clicked, closing it
 * without applying any change to the settings.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

// CONFIRM DIALOG
class ConfirmCancelListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    ConfirmCancelListener(Widget_2x2_Settings obj, AlertDialog dialog){
        settings = obj;
        this.dialog = dialog;
    }

    final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
