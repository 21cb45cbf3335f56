package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.adapters.BackgroundAdapter;

// ####################
// BACKGROUND selector
class CounterBackgroundDialogListener implements View.OnClickListener {
    
    /**
     * The settings activity is the dialog context and also holds the background state.
     */
    final Widget_2x2_Settings settings;

    CounterBackgroundDialogListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        // Reuses the icon dialog layout, but fills the grid with background images.
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_icon, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // Set dialog contents
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        GridView gridView = (GridView) dialogView.findViewById(R.id.grid);

        // Confirm dialog
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // Shown before the title and grid are filled. The views already belong to the dialog, so
        // later changes still appear.
        dialog.show();

        // Texts
        txtTitle.setText(settings.getResources().getString(R.string.sett_countericon_title));
        // Set up adapter for choosing icon
        // Template, elements, current element
        settings.backgroundAdapter = new BackgroundAdapter(settings.getApplicationContext(), 
            R.layout.item_bg, 
            settings.bgNames, 
            settings.bgIconName,
            settings.imageLoader,
            settings.imageOptions);
        // The adapter is kept in backgroundAdapter on settings as well as set on the grid.
        gridView.setAdapter(settings.backgroundAdapter);

        // Click listener for bg dialog
        gridView.setOnItemClickListener(new CounterBackgroundSelectListener(this, dialog));
    }
}
