/*
 * Closes the background color dialog without saving, so the settings keep the background color
 * they had before the dialog opened.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class BackgroundColorCancelClickListener implements View.OnClickListener {
    final BackgroundColorPickerClickListener pickerListener;
    /**
     * The same dialog the OK listener closes; cancelling it here discards whatever the picker
     * shows.
     */
    final AlertDialog alDialog;

    BackgroundColorCancelClickListener(BackgroundColorPickerClickListener pickerListener, AlertDialog alDialog) {
        this.pickerListener = pickerListener;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        this.alDialog.cancel();
    }
}
