/*
 * Handles OK in the counter-time color dialog. It copies the picker's current color, alpha
 * included, into the settings activity's colorCounterTime, has the activity refresh its color
 * previews, then closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class CounterTimeColorOkListener implements View.OnClickListener {
    final CounterTimeColorPickerListener pickerListener;
    final AlertDialog alertDialog;
    final ColorPickerView colorPickerView;

    CounterTimeColorOkListener(final CounterTimeColorPickerListener pickerListener, final ColorPickerView colorPickerView, final AlertDialog alertDialog) {
        this.pickerListener = pickerListener;
        this.colorPickerView = colorPickerView;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(final View view) {
        // The field is written before updateColorViews so that the refresh sees the new value.
        this.pickerListener.settings.colorCounterTime = this.colorPickerView.getColor();
        this.pickerListener.settings.updateColorViews();
        this.alertDialog.cancel();
    }
}
