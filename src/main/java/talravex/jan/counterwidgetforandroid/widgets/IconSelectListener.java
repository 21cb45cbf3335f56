/*
 * Handles a tap in the icon grid: the position picks a name from settings.iconNames, the icons are
 * reloaded, the color filter is reapplied, and the dialog closes.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class IconSelectListener implements AdapterView.OnItemClickListener {
    final IconPickerDialogListener outer;

    final AlertDialog dialog;

    IconSelectListener(IconPickerDialogListener obj, AlertDialog dialog){
        outer = obj;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View v, int position, long id) {
        outer.settings.imgIconName = outer.settings.iconNames[position];
        outer.settings.loadIcons();
        // Applied after loadIcons so the filter acts on the newly chosen icon.
        outer.settings.updateIconColorFilter();
        dialog.cancel();
    }
}
