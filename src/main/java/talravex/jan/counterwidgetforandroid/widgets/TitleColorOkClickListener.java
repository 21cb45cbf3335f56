/*
 * Stores the title color from the picker into the shared settings activity when OK is pressed,
 * then refreshes its color previews and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class TitleColorOkClickListener implements View.OnClickListener {
    final ColorPickerView colorPickerView;
    final TitleColorPickerClickListener pickerListener;
    final AlertDialog alDialog;

    TitleColorOkClickListener(TitleColorPickerClickListener pickerListener, ColorPickerView colorPickerView, AlertDialog alDialog) {
        this.pickerListener = pickerListener;
        this.colorPickerView = colorPickerView;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        // Takes the picker's current color, alpha included because the slider is shown, and writes
        // it into colorHeaderTxt.
        this.pickerListener.settings.colorHeaderTxt = this.colorPickerView.getColor();
        // Comes after the store so the previews show the newly saved color.
        this.pickerListener.settings.updateColorViews();
        this.alDialog.cancel();
    }
}
