/*
 * Handles a tap in the background picker grid: the tapped position picks a background name, the
 * settings activity reloads its icons, and the dialog closes.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CounterBackgroundSelectListener implements AdapterView.OnItemClickListener {
    final CounterBackgroundDialogListener outer;
    
    final AlertDialog dialog;

    CounterBackgroundSelectListener(CounterBackgroundDialogListener obj, AlertDialog dialog){
        outer = obj;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View v, int position, long id) {
        // The position indexes bgNames directly, so the grid must list backgrounds in bgNames
        // order.
        outer.settings.bgIconName = outer.settings.bgNames[position];
        outer.settings.loadIcons();
        dialog.cancel();
    }
}
