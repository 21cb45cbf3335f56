/*
 * Closes the counter text color dialog without saving, leaving the settings' counter text color
 * unchanged.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class CounterTextColorCancelClickListener implements View.OnClickListener {
    final CounterTextColorPickerClickListener pickerListener;
    /**
     * The dialog built by the picker listener; cancelling it is the only effect of this click.
     */
    final AlertDialog alDialog;

    CounterTextColorCancelClickListener(CounterTextColorPickerClickListener pickerListener, AlertDialog alDialog) {
        this.pickerListener = pickerListener;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        this.alDialog.cancel();
    }
}
