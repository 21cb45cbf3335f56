/*
 * Saves the background color from the picker into the shared settings activity when OK is pressed,
 * then refreshes its color previews and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class BackgroundColorOkClickListener implements View.OnClickListener {
    final ColorPickerView colorPickerView;
    final BackgroundColorPickerClickListener pickerListener;
    final AlertDialog alDialog;

    BackgroundColorOkClickListener(BackgroundColorPickerClickListener pickerListener, ColorPickerView colorPickerView, AlertDialog alDialog) {
        this.colorPickerView = colorPickerView;
        this.pickerListener = pickerListener;
        this.alDialog = alDialog;
    }

    @Override
    public void onClick(View view) {
        // Takes the picker's current color, alpha included because the slider is shown, and writes
        // it straight into the settings field.
        this.pickerListener.settings.colorCounterBg = this.colorPickerView.getColor();
        // The refresh must come after the store so the previews pick up the new value.
        this.pickerListener.settings.updateColorViews();
        this.alDialog.cancel();
    }
}
