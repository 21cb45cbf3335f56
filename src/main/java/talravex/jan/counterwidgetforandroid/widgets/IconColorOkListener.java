/*
 * OK button of the icon color dialog: stores the picker's color in settings.colorIcon, refreshes
 * the color views and the icon's color filter, then closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.View;

class IconColorOkListener implements View.OnClickListener {
    final IconColorPickerListener outer;

    final ColorPickerView colorPicker;
    final AlertDialog dialog;

    IconColorOkListener(IconColorPickerListener owner, ColorPickerView colorPicker, AlertDialog dialog) {
        outer = owner;
        this.colorPicker = colorPicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.settings.colorIcon = colorPicker.getColor();
        outer.settings.updateColorViews();
        // Runs after colorIcon is set, so the filter uses the new color.
        outer.settings.updateIconColorFilter();
        dialog.cancel();
    }
    
}
