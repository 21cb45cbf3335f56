/*
 * Routes toolbar taps on the widget settings screen to actions on the settings activity. Ids are
 * compared one after another and the first match runs; an unknown id does nothing.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;

// ############################################################################
// ACTION BAR

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final Widget_2x2_Settings settings;

    MenuItemClickListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Whitespace-only event text counts as empty, so an input of two spaces shows the
            // warning instead of saving.
            if(!settings.eventInput.getText().toString().trim().isEmpty()) {
                settings.saveWidget();
            }else{
                settings.showSnackbar(settings.getResources().getString(R.string.widget_event_empty));
            }
        }else if (item.getItemId() == R.id.action_default) {
            settings.restoreSettings();
        }else if (item.getItemId() == R.id.action_generate) {
            settings.randomizeSettings();
        }else if (item.getItemId() == R.id.action_about) {
            settings.showAboutDialog();
        }else if (item.getItemId() == R.id.action_remove_ads) {
            settings.purchaseUnlock();
        }else if (item.getItemId() == R.id.action_language) {
            settings.showLanguageDialog();
        }else if (item.getItemId() == R.id.action_remove_widget) {
            // Opens a fresh helper for this action only; it is closed before finish() whatever the
            // lookup finds.
            settings.database = new DatabaseHelper(settings);
            settings.database.prepare();
            settings.database.reopen();
            // When list holds a matching widget_id row, that row and the app widget are deleted;
            // either way the screen closes.
            if(settings.database.containsLike("list", "widget_id", "" + settings.widgetId)){
                settings.database.delete("list", "widget_id=?", new String[] {"" + settings.widgetId});
                settings.deleteAppWidget();
            }
            settings.database.close();
            settings.finish();
        }else if (item.getItemId() == R.id.action_exit) {
            settings.finish();
        }
        // Always reports the tap as handled, even for ids not matched above.
        return true;
    }
}
