/*
 * Opens the color picker dialog for the widget icon color. It uses the same layout and steps as
 * the counter-time picker, but is titled for the icon and seeded with settings.colorIcon. Each
 * click builds a new dialog, shows it and attaches change, OK and cancel listeners bound to that
 * dialog only.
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

class IconColorPickerListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    IconColorPickerListener(final Widget_2x2_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final View view) {
        // A new view tree is inflated on each click, so repeated clicks never reuse the views of a
        // closed dialog.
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
        titleView.setText(this.settings.getResources().getString(R.string.sett_colors_icon_title));
        // The old panel and the picker both start at the stored icon color, so the preview
        // compares against what is saved.
        oldColorPanel.setColor(this.settings.colorIcon);
        colorPickerView.setColor(this.settings.colorIcon, true);
        // With the alpha slider shown, the picked color can carry transparency. The provider's
        // buildWidget applies an icon color's alpha separately through setAlpha.
        colorPickerView.setAlphaSliderVisible(true);
        colorPickerView.setOnColorChangedListener(new IconColorChangedListener(this, newColorPanel));
        okButton.setOnClickListener(new IconColorOkListener(this, colorPickerView, alertDialog));
        cancelButton.setOnClickListener(new IconColorCancelListener(this, alertDialog));
    }
}
