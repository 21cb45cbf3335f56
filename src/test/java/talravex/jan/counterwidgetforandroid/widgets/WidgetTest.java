/*
 * Robolectric tests of the 2x2 widget as drawn into the shadow AppWidgetManager. A save writes the
 * widget's row, fireAlarms sends the scheduled alarms, and the tests then read the drawn view back
 * through widget, text and counters. Later draws come from clock broadcasts, after the row's time
 * has been edited directly in database.sqlite, and from an options-changed broadcast. Clicks on
 * the widget's parts and the details dialog are checked through the intents they start. Event
 * times carry an extra 30 seconds, so the milliseconds the test spends before drawing cannot move
 * a counter off the expected whole minute.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.activities.DialogInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.counterwidgetforandroid.widgets.Home.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * In milliseconds: MINUTE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000.
     */
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** Fires the first-start alarms that Save set, as the alarm manager does a second later. */
    static void fireAlarms() throws Exception {
        // Every scheduled alarm's PendingIntent is sent at once, whatever its trigger time.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            alarm.operation.send();
        // Lets the broadcasts just sent be handled before the caller reads any view.
        idle();
    }

    static View widget(int widgetId) {
        // The view that the shadow manager has built for that id from the updates sent to it.
        return shadowOf(manager()).getViewFor(widgetId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Number and label of each counter, "-" for a hidden one. */
    static String counters(View root) {
        String shown = "";
        // For example, days and hours visible with minutes hidden build "5 days 1 hour - ", which
        // trims to "5 days 1 hour -"; trim strips only the space left after the last part.
        for (int[] ids : new int[][]{{R.id.ltDays, R.id.txtDaysNumber, R.id.txtDays},
                {R.id.ltHours, R.id.txtHoursNumber, R.id.txtHours},
                {R.id.ltMinutes, R.id.txtMinutesNumber, R.id.txtMinutes}})
            shown += root.findViewById(ids[0]).getVisibility() == View.VISIBLE
                    ? text(root, ids[1]) + " " + text(root, ids[2]) + " " : "- ";
        return shown.trim();
    }

    @Test
    public void saveDrawsTheWidgetFromItsRow() throws Exception {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.eventInput.setText("Concert");
        settings.eventTime = System.currentTimeMillis() + 2 * DAY + HOUR + 30 * MINUTE + 30000;
        settings.colorHeaderTxt = 0xFF00FF00;
        settings.colorHeaderBg = 0; // a fully transparent header
        // The draw splits 0x80FF0000: the opaque colour 0xFFFF0000 becomes a SRC_ATOP filter and
        // the alpha byte 0x80 becomes image alpha 128, as checked below.
        settings.colorIcon = 0x80FF0000;
        settings.bgIconName = "bg_1";
        menu(settings, R.id.action_save);
        // Placed after the save, and its view is captured before the alarms fire, for the
        // comparison at the end.
        int plain = placeWidget();
        View before = widget(plain);
        fireAlarms();

        View view = widget(widgetId);
        TextView name = view.findViewById(R.id.txtEvent);
        assertEquals("Concert", name.getText().toString());
        assertEquals(0xFF00FF00, name.getCurrentTextColor());
        ImageView icon = view.findViewById(R.id.imgIcon);
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals(128, icon.getImageAlpha());
        // The fully transparent header colour shows as header image alpha 0.
        assertEquals(0, ((ImageView) view.findViewById(R.id.imgHead)).getImageAlpha());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.imgCounter).getVisibility());
        assertEquals("remains", text(view, R.id.txtRemains));
        assertEquals("2 days 1 hour 30 minutes", counters(view));
        // a widget with no row is left as it is
        assertEquals(before, widget(plain));
    }

    @Test
    public void modesLabelsAndTimeAfter() throws Exception {
        long now = System.currentTimeMillis();
        // The third argument chooses which counters show, as the checks below bear out: 1 shows
        // days only, 2 shows days and hours, 3 shows all three.
        int days = save("Days", now + 3 * HOUR, 1);
        int hours = save("Hours", now + 5 * DAY + HOUR + 30000, 2);
        int after = save("After", now - DAY - 2 * HOUR - 30000, 3);
        fireAlarms();

        // Three hours is less than a day, so days mode shows "0 day"; across these checks 0, 1 and
        // -1 take the singular label and other numbers the plural.
        assertEquals("0 day - -", counters(widget(days)));
        assertEquals("5 days 1 hour -", counters(widget(hours)));
        // One day, two hours and 30 seconds past give negative parts, -1 day and -2 hours, and a
        // minute part that truncates to 0; the label then reads "after" instead of "remains".
        assertEquals("-1 day -2 hours 0 minute", counters(widget(after)));
        assertEquals("after", text(widget(after), R.id.txtRemains));
        // In days-only mode the divider before the hours is removed along with them.
        assertEquals(View.GONE, widget(days).findViewById(R.id.ltHoursDiv).getVisibility());
        // any background but bg_1 is shown as its image
        ImageView image = widget(after).findViewById(R.id.imgCounter);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void clockBroadcastsRedrawEveryWidget() throws Exception {
        int first = save("First", System.currentTimeMillis() + 2 * DAY + 30000, 1);
        fireAlarms();
        int second = save("Second", System.currentTimeMillis() + 3 * DAY + 30000, 1);
        int plain = placeWidget();
        String unset = text(widget(plain), R.id.txtEvent);
        assertEquals("2 days - -", counters(widget(first)));
        String[] actions = {Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED};
        // Each pass moves the first event a further day earlier: 2 days 30 s ahead becomes 1 day
        // 30 s, then 30 s, then 23 h 59 min 30 s past, whose day part truncates to 0.
        String[] counts = {"1 day - -", "0 day - -", "0 day - -"};
        for (int i = 0; i < actions.length; i++) {
            // a day passes: the event is a day nearer
            long time = Long.parseLong(row(first).getAsString("time")) - DAY;
            ContentValues values = new ContentValues();
            values.put("time", "" + time);
            // Opened read-write (flags 0) on the app's own database file; the time is stored as a
            // string of milliseconds, so it is written back as one.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    app().getDatabasePath("database.sqlite").getPath(), null, 0);
            db.update("list", values, "widget_id=?", new String[]{"" + first});
            db.close();
            // Each clock action must redraw on its own, because every pass changes the row and
            // then sends just one broadcast.
            app().sendBroadcast(new Intent(actions[i]));
            idle();
            assertEquals(counts[i], counters(widget(first)));
            assertEquals("3 days - -", counters(widget(second)));
            // a widget with no row yet takes nothing from the one drawn before it
            assertEquals(unset, text(widget(plain), R.id.txtEvent));
        }
    }

    @Test
    public void headerOpensSettingsAndCounterOpensTheDetails() throws Exception {
        int widgetId = save("Party", System.currentTimeMillis() + DAY, 3);
        fireAlarms();
        View view = widget(widgetId);

        // The header opens the settings screen and the counter area opens the details dialog, each
        // with the widget id under its own extra name.
        click(view.findViewById(R.id.ltHead));
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Widget_2x2_Settings.class.getName(), settings.getComponent().getClassName());
        assertEquals(widgetId, settings.getIntExtra("settWidgetIdExtra", 0));

        click(view.findViewById(R.id.ltCounter));
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(DialogInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(widgetId, details.getIntExtra("dialogWidgetIdExtra", 0));
    }

    @Test
    public void detailDialogShowsTheEventAndCloses() {
        // with no database to read (app data cleared), the dialog closes
        assertTrue(Robolectric.buildActivity(DialogInfoActivity.class,
                new Intent().putExtra("dialogWidgetIdExtra", 7)).create().get().isFinishing());
        long time = System.currentTimeMillis() + 2 * DAY + 3 * HOUR + MINUTE + 30000;
        int widgetId = save("Wedding", time, 3);
        DialogInfoActivity dialog = Robolectric.buildActivity(DialogInfoActivity.class,
                new Intent().putExtra("dialogWidgetIdExtra", widgetId)).setup().get();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Wedding", text(root, R.id.txtTitle));
        // The description joins the time title string with the event time formatted as HH:mm,
        // dd.MM.yyyy, in the default zone that the test also formats in.
        assertEquals(dialog.getString(R.string.sett_time_title) + " "
                + new java.text.SimpleDateFormat("HH:mm, dd.MM.yyyy").format(time), text(root, R.id.txtDesc));
        assertEquals("2 days", text(root, R.id.txtDays));
        assertEquals("3 hours", text(root, R.id.txtHours));
        assertEquals("1 minute", text(root, R.id.txtMinutes));
        assertEquals("Remains", text(root, R.id.txtState));
        click(root.findViewById(R.id.btnOk));
        assertTrue(dialog.isFinishing());

        // A missing dialogWidgetIdExtra, like a missing intent below, also finishes the dialog
        // during create.
        ActivityController<DialogInfoActivity> noId = Robolectric.buildActivity(
                DialogInfoActivity.class, new Intent().putExtra("other", 1)).create();
        assertTrue(noId.get().isFinishing());
        assertTrue(Robolectric.buildActivity(DialogInfoActivity.class).create().get().isFinishing());
    }

    @Test
    public void sizeChangeIsStoredForLaterDraws() {
        int widgetId = placeWidget();
        Bundle options = new Bundle();
        // The provider keeps min width 180 and min height 220 in static fields of
        // BaseWidgetProvider, where every later draw reads the same values.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 220);
        // setClass delivers the broadcast straight to Widget_2x2_Provider.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setClass(app(), Widget_2x2_Provider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        idle();
        assertEquals(180, BaseWidgetProvider.minWidth);
        assertEquals(220, BaseWidgetProvider.minHeight);
        assertNotNull(widget(widgetId));
    }
}
