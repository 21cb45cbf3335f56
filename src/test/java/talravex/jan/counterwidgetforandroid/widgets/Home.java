package talravex.jan.counterwidgetforandroid.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import talravex.jan.counterwidgetforandroid.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's part in the tests: places widgets, opens their settings as a launcher or the
 * widget's header does, and reads back what the app stored and shows.
 */
public final class Home {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(app());
    }

    /**
     * Each call returns a new id bound to Widget_2x2_Provider and the 2x2 layout; nothing is
     * stored for it until a save.
     */
    public static int placeWidget() {
        return shadowOf(manager()).createWidget(Widget_2x2_Provider.class, R.layout.widget_2x2);
    }

    /** Opens the settings as the home screen does when the widget is placed. */
    public static ActivityController<Widget_2x2_Settings> configure(int widgetId) {
        return open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    /** Opens the settings as a tap on the widget's header does. */
    public static ActivityController<Widget_2x2_Settings> reopen(int widgetId) {
        // There is no configure action, only the id under the app's own key "settWidgetIdExtra",
        // as the header's tap sends it.
        return open(new Intent().putExtra("settWidgetIdExtra", widgetId));
    }

    public static ActivityController<Widget_2x2_Settings> open(Intent intent) {
        ActivityController<Widget_2x2_Settings> controller =
                Robolectric.buildActivity(Widget_2x2_Settings.class, intent).setup();
        // Anything the screen posted to the main looper during setup has run before the caller
        // looks at it.
        idle();
        return controller;
    }

    public static void menu(Widget_2x2_Settings settings, int itemId) {
        Toolbar toolbar = settings.findViewById(R.id.my_awesome_toolbar);
        // Goes through the toolbar's menu, so the screen's item handler gets the same id a tap
        // would give.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Places a widget and saves it from its settings screen with the given name, time and mode,
     * after clicking the given rows.
     */
    public static int save(String name, long time, int mode, int... rows) {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.eventInput.setText(name);
        // Set directly rather than through the date dialog, so a test can store any millisecond
        // time.
        settings.eventTime = time;
        // Mode 1 is days, 2 is hours, and any other value is minutes. This matches counter_mode,
        // where 3 (minutes) is the default.
        click(settings.findViewById(mode == 1 ? R.id.ltSwitchDays
                : mode == 2 ? R.id.ltSwitchHours : R.id.ltSwitchMins));
        // Rows are clicked after the mode row. Each click toggles its setting once, so passing a
        // row twice turns it back.
        for (int row : rows)
            click(settings.findViewById(row));
        menu(settings, R.id.action_save);
        return widgetId;
    }

    /** The widget's stored row, or null. */
    public static ContentValues row(int widgetId) {
        File file = app().getDatabasePath("database.sqlite");
        // Before anything is saved the app has no database file, so this returns null rather than
        // throwing.
        if (!file.exists())
            return null;
        // Opened read-only and closed in finally, so no handle stays open into the next test.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Only the first row with this widget_id is returned.
        try (Cursor cursor = db.query("list", null, "widget_id=?",
                new String[]{"" + widgetId}, null, null, null)) {
            if (!cursor.moveToFirst())
                return null;
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        } finally {
            db.close();
        }
    }

    public static void idle() {
        // Runs only the tasks that are due now. Delayed ones stay queued until the clock is
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a TextView under root shows text. */
    public static boolean shows(View root, String text) {
        // The whole text must match exactly. The tree is searched depth-first and the search stops
        // at the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The colour the view paints at its centre (needs native graphics). */
    public static int pixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For a 5x3 view the sampled pixel is (2, 1). Like Launcher.save, this needs a laid-out
        // view with a non-zero size.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
