/*
 * Handles a pick in the language list: saves the chosen language to shared preferences, tells the
 * user a restart is needed, and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import talravex.jan.counterwidgetforandroid.R;

class LanguageSelectListener implements AdapterView.OnItemClickListener {
    final Widget_2x2_Settings settings;

    final AlertDialog dialog;

    LanguageSelectListener(Widget_2x2_Settings owner, AlertDialog dialog) {
        this.settings = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        settings.prefsEditor = settings.prefs.edit();
        // The position indexes R.array.arrayLang, so the list must follow that array's order;
        // langPos keeps the raw index.
        settings.prefsEditor.putString("langId", settings.getResources().getStringArray(R.array.arrayLang)[position]);
        settings.prefsEditor.putInt("langPos", position);
        // commit() writes before returning, so the choice is stored before the restart prompt
        // appears.
        settings.prefsEditor.commit();
        settings.showSnackbar(settings.getResources().getString(R.string.restart_app));
        dialog.cancel();
    }
    
}
