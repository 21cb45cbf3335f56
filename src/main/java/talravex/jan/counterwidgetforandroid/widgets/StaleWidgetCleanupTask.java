package talravex.jan.counterwidgetforandroid.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.HashMap;

import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;
import talravex.jan.counterwidgetforandroid.database.WidgetListReader;

// ############################################################################
// WIDGET CLEANUP!
// Clean up after widgets that no longer exist.

class StaleWidgetCleanupTask extends AsyncTask<String, Void, String> {

    final Widget_2x2_Settings settings;

    StaleWidgetCleanupTask(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    protected String doInBackground(String... params) {
        return removeStaleWidgets(params);
    }

    /**
     * Deletes host widget ids that have no row in the list table, skipping the widget being
     * configured.
     */
    protected String removeStaleWidgets(String... params) {

        HashMap<Integer, Integer> names = new HashMap<Integer, Integer>();

        Cursor cursor = null;
        WidgetListReader widgetListdb = null;

        /* Read the known widget ids from the database */
        try {

            // Sets the shared static database name and table name before the reader opens it.
            DatabaseHelper.databaseName = "database.sqlite";
            DatabaseHelper.tableName = "list";

            widgetListdb = new WidgetListReader(settings);
            widgetListdb.prepare();
            cursor = widgetListdb.selectAll();

            // Assumes the reader returns the cursor already on its first row.
            while (!cursor.isAfterLast()) {
                // Key and value are the same
                int nameIdx = cursor.getColumnIndex("widget_id");
                int storedId = cursor.getInt(nameIdx);
                names.put(storedId, storedId);
                cursor.moveToNext();
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
            if (widgetListdb != null) {
                try {
                    widgetListdb.close();
                } catch (Exception ignore) {
                }
            }
        }

        /* Compare the lists */
        if (!names.isEmpty()) {
            /* Read the list of widgets that the app widget manager knows about */
            AppWidgetManager awm = AppWidgetManager.getInstance(settings);
            int[] allWidgetIds = awm.getAppWidgetIds(new ComponentName(settings, Widget_2x2_Provider.class));
            for (int currentWidgetId : allWidgetIds) {
                // Is this widget found in the database? If not, zap it because it is
                //  probably a stale remnant.
                if (currentWidgetId != settings.widgetId && !names.containsKey(currentWidgetId)) {
                    AppWidgetHost awh = new AppWidgetHost(settings, currentWidgetId);
                    awh.deleteAppWidgetId(currentWidgetId);
                }
            }
        }

        return null;
    }
}
