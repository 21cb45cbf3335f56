/*
 * Closes the title color dialog without saving, so the header text color in settings stays as it
 * was.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class TitleColorCancelClickListener implements View.OnClickListener {
    final TitleColorPickerClickListener pickerListener;
    /**
     * The dialog built by the picker listener; cancelling it is the only effect here.
     */
    final AlertDialog alDialog;

    TitleColorCancelClickListener(TitleColorPickerClickListener pickerListener, AlertDialog alDialog) {
        this.pickerListener = pickerListener;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        this.alDialog.cancel();
    }
}
