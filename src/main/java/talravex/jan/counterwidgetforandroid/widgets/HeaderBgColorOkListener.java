/*
 * OK button of the header background color dialog: copies the picker's current color into
 * settings.colorHeaderBg, then refreshes the settings' color views and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class HeaderBgColorOkListener implements View.OnClickListener {
    final HeaderBgColorPickerListener outer;

    final ColorPickerView colorPicker;
    final AlertDialog dialog;

    HeaderBgColorOkListener(HeaderBgColorPickerListener obj, ColorPickerView colorPicker, AlertDialog dialog){
        outer = obj;
        this.colorPicker = colorPicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.settings.colorHeaderBg = colorPicker.getColor();
        // Runs after the assignment so updateColorViews sees the new value.
        outer.settings.updateColorViews();
        dialog.cancel();
    }
}
