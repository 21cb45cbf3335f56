/*
 * Reacts to the clock's minute tick and to changes of time or time zone. Each such broadcast is
 * relayed to the 2x2 widget provider when any of its widgets exist, and then the stored events are
 * checked for notifications that are due. A single shared receiver is registered at run time,
 * through register, with the application context. processEvents reads the event rows, posts
 * notifications for the due ones, then marks them displayed in a second database pass.
 */
package talravex.jan.counterwidgetforandroid.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import talravex.jan.counterwidgetforandroid.notification.EventNotifier;
import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;
import talravex.jan.counterwidgetforandroid.model.CounterEvent;
import talravex.jan.counterwidgetforandroid.widgets.Widget_2x2_Provider;

public class TimeReceiver extends BroadcastReceiver {
    /**
     * Lazily created shared receiver; getInstance and register both hand out this same object.
     */
    private static TimeReceiver instance = null;
    // The application the instance is registered with, so that it is registered once per process
    private static Context registeredWith = null;

    private DatabaseHelper database;
    private ArrayList pendingEvents;

    public static TimeReceiver getInstance() {
        if (instance == null) {
            instance = new TimeReceiver();
        }
        return instance;
    }

    // Clock broadcasts reach only receivers registered at run time
    public static synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        // Registration is skipped when this application context already holds the receiver, so
        // repeated calls register it once; a different context object registers it anew.
        if (app != registeredWith) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            app.registerReceiver(getInstance(), filter);
            registeredWith = app;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(Intent.ACTION_TIME_TICK)
                || intent.getAction().equalsIgnoreCase(Intent.ACTION_TIME_CHANGED)
                || intent.getAction().equalsIgnoreCase(Intent.ACTION_TIMEZONE_CHANGED)) {

            // The provider is told, with its own timeTickAction, only when at least one 2x2 widget
            // is placed; events are processed either way.
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widget_2x2_Provider.class));
            try {
                if(ids.length > 0) {
                    Intent in = new Intent(context, Widget_2x2_Provider.class);
                    in.setAction(Widget_2x2_Provider.timeTickAction);
                    context.sendBroadcast(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            processEvents(context);
        }
    }

    // Shows notifications for events that are due and marks them as displayed
    private void processEvents(Context context) {
        DatabaseHelper db = null;
        Cursor c = null;

        // One timestamp is taken for the whole pass, so every row is compared against the same
        // moment.
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // A fresh list each pass; rows collected before a read failure stay in it and are still
        // handled below.
        pendingEvents = new ArrayList();

        try {
            // The shared static name fields are set before the helper is built; the second helper
            // further down is created with whatever they hold at that time.
            DatabaseHelper.databaseName = "database.sqlite";
            DatabaseHelper.tableName = "list";
            db = new DatabaseHelper(context);
            db.reopen();
            c = db.selectAll();
            // Assumes selectAll returns the cursor already on its first row; the loop stops once
            // it passes the last one.
            while (!c.isAfterLast()) {
                CounterEvent ev = new CounterEvent();
                ev.time = Long.parseLong(c.getString(c.getColumnIndex("time")));
                ev.notifyDisplayed = c.getInt(c.getColumnIndex("notify_displayed")) == 1;
                ev.counterMode = c.getInt(c.getColumnIndex("counter_mode"));
                // Positive while the event lies ahead, negative once it has passed.
                long diff = ev.time - currentTime;
                // Mode 1 becomes due within a day (86,400,000 ms), mode 2 within an hour
                // (3,600,000 ms), mode 3 once its time has passed; already-past events of modes 1
                // and 2 also match. For an event 20 hours ahead, diff is 72,000,000: due in mode
                // 1, not in modes 2 or 3. Rows already displayed, or with any other mode, are
                // skipped.
                if(!ev.notifyDisplayed && (
                           (ev.counterMode == 1 && diff < (24 * 60 * 60 * 1000))
                        || (ev.counterMode == 2 && diff < (60 * 60 * 1000))
                        || (ev.counterMode == 3 && diff < 0)
                )) {
                    // The remaining columns are read only for rows that will be notified.
                    ev.iconId = c.getString(c.getColumnIndex("img_icon_id"));
                    ev.eventName = c.getString(c.getColumnIndex("event_name"));
                    ev.notifyActivate = c.getInt(c.getColumnIndex("notify_activate")) == 1;
                    ev.notifySound = c.getInt(c.getColumnIndex("notify_sound")) == 1;
                    ev.notifyVibration = c.getInt(c.getColumnIndex("notify_vibration")) == 1;
                    ev.notifyLed = c.getInt(c.getColumnIndex("notify_led")) == 1;
                    ev.widgetId = c.getInt(c.getColumnIndex("widget_id"));

                    pendingEvents.add(ev);
                }
                c.moveToNext();
            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed before the database, and close failures are swallowed so one
            // does not prevent the other.
            if(c != null) {
                try {
                    c.close();
                } catch (Exception e) {}
            }
            if(db != null) {
                try {
                    db.close();
                } catch (Exception e) {}
            }
        }

        if(pendingEvents != null && !pendingEvents.isEmpty()) {
            EventNotifier notif = new EventNotifier(context);
            Iterator<CounterEvent> it = pendingEvents.iterator();
            while(it.hasNext()) {
                CounterEvent ev = it.next();
                // Switched-off events are not posted, but their rows are still marked below.
                if(ev.notifyActivate)
                    notif.showNotification(ev);
            }

            // One value set, putting the flag to true, is reused for every update.
            ContentValues data = new ContentValues();
            data.put("notify_displayed", true);
            try {
                database = new DatabaseHelper(context);
                database.prepare();
                database.reopen();
                it = pendingEvents.iterator();
                while(it.hasNext()) {
                    CounterEvent ev  = it.next();
                    // Rows are matched by widget_id, so every row sharing that id is marked, not
                    // only the row found due in this pass.
                    database.update("list", data, "widget_id=?", new String[]{ev.widgetId + ""});
                }
            } catch (Exception e) {

            } finally {
                try {
                    if(database != null) {
                        database.close();
                    }
                } catch (Exception e) {}
            }
        }
    }
}
