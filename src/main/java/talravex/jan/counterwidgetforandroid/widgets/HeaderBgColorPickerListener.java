/*
 * Opens the header background color dialog when its view is clicked. It inflates
 * dialog_color_picker, shows the dialog, and seeds both the picker and the old panel with
 * settings.colorHeaderBg. HeaderBgColorChangedListener updates the new panel live,
 * HeaderBgColorOkListener commits the picked color to the settings, and
 * HeaderBgColorCancelListener closes without saving. Nothing is written to the settings until OK
 * is pressed.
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

// COLOR selector
class HeaderBgColorPickerListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    HeaderBgColorPickerListener(Widget_2x2_Settings obj){
        settings = obj;
    }
    
    @Override
    public void onClick(View v) {
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // Set dialog contents
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        Button btnCancel = (Button)dialogView.findViewById(R.id.btnCancel);
        Button btnOk = (Button)dialogView.findViewById(R.id.btnOk);
        ColorPickerView colorPicker = (ColorPickerView) dialogView.findViewById(R.id.color_picker_view);
        ColorPanelView colorOld = (ColorPanelView) dialogView.findViewById(R.id.color_panel_old);
        ColorPanelView colorNew = (ColorPanelView) dialogView.findViewById(R.id.color_panel_new);

        // Confirm dialog
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // The views are filled after show() and still reach the screen, because they belong to
        // dialogView, which the dialog now displays.
        dialog.show();

        // Texts
        txtTitle.setText(settings.getResources().getString(R.string.sett_colors_headbg_title));

        // Update color views
        colorOld.setColor(settings.colorHeaderBg);
        // Seeds the picker, so pressing OK without moving it keeps the current color.
        colorPicker.setColor(settings.colorHeaderBg, true);
        colorPicker.setAlphaSliderVisible(true); // Alpha slider
        colorPicker.setOnColorChangedListener(new HeaderBgColorChangedListener(this, colorNew));

        // Click listeners for dialog
        btnOk.setOnClickListener(new HeaderBgColorOkListener(this, colorPicker, dialog));
        btnCancel.setOnClickListener(new HeaderBgColorCancelListener(this, dialog));
    }
}
