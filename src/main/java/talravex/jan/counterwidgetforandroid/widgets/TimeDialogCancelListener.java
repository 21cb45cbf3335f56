/*
 * Cancel button of the date and time dialog: closes it without writing anything, so
 * settings.eventTime and dateText keep their values.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class TimeDialogCancelListener implements View.OnClickListener {
    final TimePickerDialogListener outer;
    final AlertDialog dialog;

    TimeDialogCancelListener(TimePickerDialogListener obj, AlertDialog dialog){
        outer = obj;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
