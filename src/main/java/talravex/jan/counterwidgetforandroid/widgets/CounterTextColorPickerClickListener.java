/*
 * Opens a color picker dialog for the counter text on the 2x2 widget settings screen. Each click
 * inflates a fresh dialog, shows it, seeds the old panel and the picker with
 * settings.colorCounterTxt, and attaches three helpers: the changed listener fills the new panel,
 * OK writes the color back and refreshes, cancel only closes. Each helper keeps this listener to
 * reach the settings.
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

class CounterTextColorPickerClickListener implements View.OnClickListener {
    /**
     * Acts as the Context for the dialog and owns colorCounterTxt, read here and written by the OK
     * listener.
     */
    final Widget_2x2_Settings settings;

    CounterTextColorPickerClickListener(Widget_2x2_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        // Inflated with no parent because setView below hands the layout to the dialog.
        View dialogView = LayoutInflater.from(this.settings).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settings);
        builder.setView(dialogView);
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        Button btnCancel = (Button)dialogView.findViewById(R.id.btnCancel);
        Button btnOk = (Button)dialogView.findViewById(R.id.btnOk);
        ColorPickerView colorPickerView = (ColorPickerView)dialogView.findViewById(R.id.color_picker_view);
        ColorPanelView oldColorPanel = (ColorPanelView)dialogView.findViewById(R.id.color_panel_old);
        ColorPanelView newColorPanel = (ColorPanelView)dialogView.findViewById(R.id.color_panel_new);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The views were found before showing, so the code below fills in the live dialog content.
        dialog.show();
        txtTitle.setText(this.settings.getResources().getString(R.string.sett_colors_countertext_title));
        oldColorPanel.setColor(this.settings.colorCounterTxt);
        // start the picker at the current color
        colorPickerView.setColor(this.settings.colorCounterTxt, true);
        // The alpha slider lets the stored int carry transparency.
        colorPickerView.setAlphaSliderVisible(true);
        // A new dialog and new listeners are created on each click, so nothing from an earlier
        // opening remains.
        colorPickerView.setOnColorChangedListener(new CounterTextColorChangedListener(this, newColorPanel));
        btnOk.setOnClickListener(new CounterTextColorOkClickListener(this, colorPickerView, dialog));
        btnCancel.setOnClickListener(new CounterTextColorCancelClickListener(this, dialog));
    }
}
