/*
 * Opens a color picker dialog for the counter-time text color of the settings activity given at
 * construction. Each click inflates a new dialog layout and shows it. It then seeds the old-color
 * panel and the picker with settings.colorCounterTime. Finally it wires three helpers: a change
 * listener that updates the new-color panel, an OK listener that writes the color back, and a
 * cancel listener that closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.Button;

import talravex.jan.counterwidgetforandroid.R;

class CounterTimeColorPickerListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    CounterTimeColorPickerListener(final Widget_2x2_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final View view) {
        // The activity serves as the context for both the inflater and the dialog. The view is
        // inflated with no parent and then handed to the dialog as its content.
        final View dialogView = LayoutInflater.from(this.settings).inflate(R.layout.dialog_color_picker, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.settings).setView(dialogView);
        final TextView titleView = (TextView) dialogView.findViewById(R.id.txtTitle);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        final Button okButton = (Button) dialogView.findViewById(R.id.btnOk);
        final ColorPickerView colorPickerView = (ColorPickerView) dialogView.findViewById(R.id.color_picker_view);
        final ColorPanelView oldColorPanel = (ColorPanelView) dialogView.findViewById(R.id.color_panel_old);
        final ColorPanelView newColorPanel = (ColorPanelView) dialogView.findViewById(R.id.color_panel_new);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        titleView.setText(this.settings.getResources().getString(R.string.sett_colors_countertimetext_title));
        // The old panel and the picker both start at the stored color, so the preview compares the
        // user's choice against what is saved.
        oldColorPanel.setColor(this.settings.colorCounterTime);
        colorPickerView.setColor(this.settings.colorCounterTime, true);
        // With the alpha slider shown, the stored color can carry transparency as well as RGB.
        colorPickerView.setAlphaSliderVisible(true);
        colorPickerView.setOnColorChangedListener(new CounterTimeColorChangedListener(this, newColorPanel));
        // Only OK writes the color back. Cancel and back leave settings.colorCounterTime
        // unchanged.
        okButton.setOnClickListener(new CounterTimeColorOkListener(this, colorPickerView, alertDialog));
        cancelButton.setOnClickListener(new CounterTimeColorCancelListener(this, alertDialog));
    }
}
