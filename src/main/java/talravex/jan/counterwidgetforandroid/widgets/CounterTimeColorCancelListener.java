/*
 * Closes the counter-time color dialog when its cancel button is clicked, by cancelling the
 * AlertDialog given at construction. The color shown in the picker is dropped.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class CounterTimeColorCancelListener implements View.OnClickListener {
    final CounterTimeColorPickerListener pickerListener;
    final AlertDialog alertDialog;

    CounterTimeColorCancelListener(final CounterTimeColorPickerListener pickerListener, final AlertDialog alertDialog) {
        this.pickerListener = pickerListener;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(final View view) {
        this.alertDialog.cancel();
    }
}
