package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the header color dialog and keeps the previous color.
 */
class ColorPickerCancelListener implements View.OnClickListener {
    final ColorPickerDialogListener outer;

    final AlertDialog dialog;

    ColorPickerCancelListener(ColorPickerDialogListener obj, AlertDialog dialog){
        outer = obj;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
