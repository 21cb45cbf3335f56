/*
 * Stores the counter text color from the picker into the shared settings activity when OK is
 * pressed, then refreshes its color previews and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class CounterTextColorOkClickListener implements View.OnClickListener {
    final ColorPickerView colorPickerView;
    final CounterTextColorPickerClickListener pickerListener;
    final AlertDialog alDialog;

    CounterTextColorOkClickListener(CounterTextColorPickerClickListener pickerListener, ColorPickerView colorPickerView, AlertDialog alDialog) {
        this.pickerListener = pickerListener;
        this.colorPickerView = colorPickerView;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        // Takes the picker's current color, alpha included because the slider is shown, and writes
        // it directly into the settings field.
        this.pickerListener.settings.colorCounterTxt = this.colorPickerView.getColor();
        // Must follow the store so the previews show the value just saved.
        this.pickerListener.settings.updateColorViews();
        this.alDialog.cancel();
    }
}
