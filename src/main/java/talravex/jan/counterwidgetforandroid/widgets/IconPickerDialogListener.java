/*
 * Opens the icon chooser when its view is clicked: a dialog_icon layout with a title and a grid. A
 * new IconAdapter is built from settings.iconNames, with settings.imgIconName as the current icon;
 * it fills the grid and is also stored in settings.iconAdapter. Tapping a tile goes to
 * IconSelectListener, which sets the chosen icon and closes this dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.adapters.IconAdapter;

// ####################
// ICON selector

class IconPickerDialogListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    IconPickerDialogListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_icon, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // Set dialog contents
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        GridView gridView = (GridView) dialogView.findViewById(R.id.grid);

        // Confirm dialog
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Texts
        txtTitle.setText(settings.getResources().getString(R.string.sett_icon_title));

        // Set up adapter for choosing icon
        // Template, elements, current element
        settings.iconAdapter = new IconAdapter(settings.getApplicationContext(), 
            R.layout.item_icon, 
            settings.iconNames, 
            settings.imgIconName,
            settings.imageLoader,
            settings.imageOptions);
        // IconSelectListener indexes iconNames with the tapped position, so this adapter must
        // present icons in iconNames order.
        gridView.setAdapter(settings.iconAdapter);

        // Click listener for icon dialog
        gridView.setOnItemClickListener(new IconSelectListener(this, dialog));
    }
}
