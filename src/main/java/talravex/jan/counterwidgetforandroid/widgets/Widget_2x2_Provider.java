/*
 * Draws a 2x2 countdown widget for each widget ID from its database row. The widget shows the time
 * left until an event, or the time since it, in days, hours and minutes, using the colors, icon
 * and background stored in that row. onUpdate and refreshWidget first call initState to fix the
 * current time and load the unit labels. buildWidget then has loadWidgetSettings copy the row into
 * instance fields and fills a RemoteViews from them. It ends in setClickIntents, which attaches
 * the click actions and pushes the views. onReceive handles the class's own broadcast actions:
 * rebuilding one widget, rebuilding all of them on a time tick, and opening the event dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.activities.DialogInfoActivity;
import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;
import talravex.jan.counterwidgetforandroid.receiver.TimeReceiver;

/**
 * Build state lives in instance fields, not locals. loadWidgetSettings writes the fields,
 * buildWidget reads them into views, and setClickIntents finishes views. One widget must therefore
 * go through all three steps before the next widget starts.
 */
public class Widget_2x2_Provider extends BaseWidgetProvider {

    /**
     * Widget view
     */
    private RemoteViews views;
    /**
     * Widget colors
     */
    private int headerBgColor;
    /**
     * These colors are ARGB ints read from the row. Text colors are used as they are. For the icon
     * and background tints, buildWidget splits off the alpha byte and applies it through setAlpha.
     */
    private int headerTextColor;
    private int counterBgColor;
    private int counterTextColor;
    private int counterTimeTextColor;
    private int iconColor;
    /**
     * Widget images
     */
    private String iconImageName;
    /**
     * Drawable name. The value bg_1, in any letter case, selects a plain tinted shape instead of
     * an image.
     */
    private String backgroundIconName;
    /**
     * Event name and time
     */
    private String eventName;
    /**
     * Read from the row's time column and subtracted from currentTime. The difference is split
     * with TimeUnit.MILLISECONDS, so both values are taken as milliseconds.
     */
    private long eventTime;
    /**
     * Current date and time
     */
    private Calendar calendar;
    /**
     * Set only by initState, so every widget built in one onUpdate batch is measured against the
     * same instant. A buildWidget call without a new initState uses an older time.
     */
    private long currentTime;
    /**
     * Application package name
     */
    private String packageName;
    /**
     * Others
     */
    private String[] labels; // 0=day; 1=days; 2=hour; 3=hours; 4=minute; 5=minutes
    /**
     * 1 shows days only and 2 shows days and hours. Any other value, 0 included, shows days, hours
     * and minutes.
     */
    private int counterMode;
    /**
     * Whether the last loadWidgetSettings call found a row for its widget.
     */
    private boolean hasSettings;

    // Custom ID actions
    public static String firstStartAction = "INTENT_FIRST_START";
    /**
     * onReceive compares the incoming action with these strings. showDialogAction is also set on
     * the counter click intent in setClickIntents.
     */
    public static String timeTickAction = "INTENT_TIME_TICK";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    public static String showDialogAction = "INTENT_SHOW_DIALOG";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs once per batch, so all IDs share one current time and one label array.
        initState(context);
        for (int appWidgetId : appWidgetIds) buildWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * Prepares the state shared by every buildWidget call: the current instant, the package name
     * used to look up drawables by name, and the unit labels indexed as described on labels.
     */
    private void initState(Context ctx) {
        calendar = Calendar.getInstance();
        currentTime = calendar.getTimeInMillis();
        packageName = ctx.getPackageName();
        labels = ctx.getResources().getStringArray(R.array.arrayWidget);
    }

    /**
     * Refreshes only one widget with entered ID
     *
     * @param ctx              context
     * @param appWidgetManager widget manager
     * @param appWidgetId      widget ID
     */
    public void refreshWidget(Context ctx, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Follows the same order as onUpdate. Without initState here, currentTime, packageName and
        // labels could be unset or stale.
        initState(ctx);
        buildWidget(ctx, appWidgetManager, appWidgetId);
    }

    /**
     * Generates widget layout
     *
     * @param context         context
     * @return generated widget layout
     */
    @Override
    public RemoteViews createRemoteViews(Context context) {
        // Returns the bare layout with no colors, text or click actions. The base class pushes it
        // when the widget's size options change.
        return new RemoteViews(context.getPackageName(), R.layout.widget_2x2);
    }

    @Override
    public void onReceive(final Context ctx, final Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, so onUpdate may already have
        // run when the checks below start.
        super.onReceive(ctx, intent);
        // Runs on every broadcast this provider receives, whatever its action.
        TimeReceiver.register(ctx);

        // Re-build widget when first start
        try {
            // Each action is checked in its own try block. An exception in one branch is swallowed
            // and does not stop the checks after it.
            if (firstStartAction.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx.getPackageName(), Widget_2x2_Provider.class.getName()));
                    // getInt returns 0 when the extra is missing. The loop rebuilds only an ID
                    // that matches an installed widget of this provider, so an unknown ID does
                    // nothing.
                    int widgetIdExtra = extras.getInt("widgetIdExtra");
                    for (int appWidgetId : appWidgetIds) {
                        if (appWidgetId == widgetIdExtra) {
                            refreshWidget(ctx, appWidgetManager, appWidgetId);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Re-build widget when time change
        try {
            if (timeTickAction.equals(intent.getAction())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
                // Rebuilds every installed widget of this provider, which recomputes the counters
                // against a new current time.
                onUpdate(ctx, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(ctx.getPackageName(), Widget_2x2_Provider.class.getName())));
            }
        } catch (Exception e) {
        }

        // Open clicked event
        try {
            if (showDialogAction.equals(intent.getAction())) {
                Intent settIntent = new Intent(ctx, DialogInfoActivity.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                settIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The ID arrives under settWidgetIdExtra and is passed on as dialogWidgetIdExtra.
                // A missing extra becomes 0.
                settIntent.putExtra("dialogWidgetIdExtra", intent.getIntExtra("settWidgetIdExtra", 0)); // Send widget ID to dialog activity
                ctx.startActivity(settIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Shows widget content
     *
     * @param context                   context
     * @param appWidgetManager          controls widget on HomeScreen
     * @param appWidgetId               current widget ID
     */
    public void buildWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Init widget layout
        views = new RemoteViews(context.getPackageName(), R.layout.widget_2x2);
        // Any exception from here on is caught and ignored. The finally block decides what is
        // still pushed.
        try {
            // Load SQL data
            loadWidgetSettings(context, appWidgetId);
            // If there is no CID, not show widget
            if (!hasSettings) return;
            // Set widget labels
            views.setInt(R.id.txtEvent, "setTextColor", headerTextColor);
            // The named setter is applied to the view when the launcher applies the RemoteViews.
            // Text colors keep their alpha.
            views.setInt(R.id.txtDaysNumber, "setTextColor", counterTextColor);
            views.setInt(R.id.txtHoursNumber, "setTextColor", counterTextColor);
            views.setInt(R.id.txtMinutesNumber, "setTextColor", counterTextColor);
            views.setInt(R.id.txtDays, "setTextColor", counterTimeTextColor);
            views.setInt(R.id.txtHours, "setTextColor", counterTimeTextColor);
            views.setInt(R.id.txtMinutes, "setTextColor", counterTimeTextColor);
            views.setInt(R.id.txtRemains, "setTextColor", counterTimeTextColor);
            // Set widget images
            views.setImageViewResource(R.id.imgIcon, context.getResources().getIdentifier(iconImageName, "drawable", packageName)); // Icon
            // The tint is forced opaque, and the alpha byte is applied through setAlpha instead.
            // For iconColor 0x80FF0000, the filter is opaque red and the alpha is 128.
            views.setInt(R.id.imgIcon, "setColorFilter", Color.argb(255, Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));
            views.setInt(R.id.imgIcon, "setAlpha", Color.alpha(iconColor));
            views.setImageViewResource(R.id.imgSett, R.drawable.ic_widget_sett); // Settings icon
            // The settings icon uses the same color and alpha as the event icon.
            views.setInt(R.id.imgSett, "setColorFilter", Color.argb(255, Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));
            views.setInt(R.id.imgSett, "setAlpha", Color.alpha(iconColor));
            // Set widget labels
            views.setTextViewText(R.id.txtEvent, eventName); // Event name
            // A null name throws here, and the rest of the views stay unset. bg_1 hides the image
            // view and only tints the rounded-top shape. Any other name is decoded as a bitmap
            // under a square tinted layer.
            if (backgroundIconName.equalsIgnoreCase("bg_1")) {
                views.setViewVisibility(R.id.imgCounter, View.INVISIBLE);
                views.setImageViewResource(R.id.imgBgTransparent, R.drawable.widget_bg_rounded_top); // Counter background
                views.setInt(R.id.imgBgTransparent, "setColorFilter", Color.argb(255, Color.red(counterBgColor), Color.green(counterBgColor), Color.blue(counterBgColor)));
                views.setInt(R.id.imgBgTransparent, "setAlpha", Color.alpha(counterBgColor));
            } else {
                views.setViewVisibility(R.id.imgCounter, View.VISIBLE);
                // Decoded at the static minWidth and minHeight from the base class. These hold the
                // size any widget last reported, or 256 by 256 before any report.
                views.setImageViewBitmap(R.id.imgCounter, loadScaledBitmap(context, context.getResources().getIdentifier(backgroundIconName, "drawable", packageName), minWidth, minHeight)); // Counter background
                views.setImageViewResource(R.id.imgBgTransparent, R.drawable.widget_bg_square); // Counter background
                views.setInt(R.id.imgBgTransparent, "setColorFilter", Color.argb(255, Color.red(counterBgColor), Color.green(counterBgColor), Color.blue(counterBgColor)));
                views.setInt(R.id.imgBgTransparent, "setAlpha", Color.alpha(counterBgColor));
            }
            // The header tint is applied the same way in both background cases.
            views.setImageViewResource(R.id.imgHead, R.drawable.widget_bg_rounded_bottom); // Header background
            views.setInt(R.id.imgHead, "setColorFilter", Color.argb(255, Color.red(headerBgColor), Color.green(headerBgColor), Color.blue(headerBgColor)));
            views.setInt(R.id.imgHead, "setAlpha", Color.alpha(headerBgColor));
            // Time to event
            long mills = eventTime - currentTime;
            // A positive difference counts down to the event. Zero or less shows the time since
            // it, so at the exact event instant all counters read 0 with the after text.
            if (mills > 0) {
                // Each unit is truncated and its whole amount removed before the next unit is
                // computed. For 90,061,000 ms: 1 day, leaving 3,661,000; then 1 hour, leaving
                // 61,000; then 1 minute. The last second is dropped.
                long days = TimeUnit.MILLISECONDS.toDays(mills);
                mills -= TimeUnit.DAYS.toMillis(days);
                long hours = TimeUnit.MILLISECONDS.toHours(mills);
                mills -= TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mills);
                views.setTextViewText(R.id.txtRemains, context.getResources().getString(R.string.widget_remains));// Text remains
                // Set counters
                if (counterMode == 1) { //DAY MODE
                    // Only the day counter shows. The hour and minute counters and their dividers
                    // are GONE, so they take no space.
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltHours, View.GONE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.GONE); // Minute counter
                    // The label check is days <= 1, so both 0 and 1 get the singular label at
                    // index 0.
                    views.setTextViewText(R.id.txtDaysNumber, days + "");
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                } else if (counterMode == 2) { //DAY HOUR MODE
                    // Days and hours show. The hours are what remain after whole days, from 0 to
                    // 23.
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltHours, View.VISIBLE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.GONE); // Minute counter
                    views.setTextViewText(R.id.txtDaysNumber, days + "");
                    views.setTextViewText(R.id.txtHoursNumber, hours + "");
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                    // Hour label
                    if (hours <= 1)
                        views.setTextViewText(R.id.txtHours, labels[2]); // hour
                    else
                        views.setTextViewText(R.id.txtHours, labels[3]); // hours
                } else { //DAY HOUR MINUTE MODE
                    // Reached for any counterMode other than 1 or 2.
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltHours, View.VISIBLE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.VISIBLE); // Minute counter
                    views.setTextViewText(R.id.txtDaysNumber, days + "");
                    views.setTextViewText(R.id.txtHoursNumber, hours + "");
                    // Minutes are what remain after whole hours, from 0 to 59. Seconds are not
                    // shown.
                    views.setTextViewText(R.id.txtMinutesNumber, minutes + "");
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                    // Hour label
                    if (hours <= 1)
                        views.setTextViewText(R.id.txtHours, labels[2]); // hour
                    else
                        views.setTextViewText(R.id.txtHours, labels[3]); // hours
                    // Minute label
                    if (minutes <= 1)
                        views.setTextViewText(R.id.txtMinutes, labels[4]); // minute
                    else
                        views.setTextViewText(R.id.txtMinutes, labels[5]); // minutes
                }
            } else { //TIME AFTER
                // The difference is swapped so that it is zero or positive and the same breakdown
                // applies. The sign is added as text instead.
                mills = currentTime - eventTime;
                long days = TimeUnit.MILLISECONDS.toDays(mills);
                mills -= TimeUnit.DAYS.toMillis(days);
                long hours = TimeUnit.MILLISECONDS.toHours(mills);
                mills -= TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mills);
                views.setTextViewText(R.id.txtRemains, context.getResources().getString(R.string.widget_after));// Text after
                // Set counters
                if (counterMode == 1) { //DAY MODE
                    // As in the countdown, only the day counter shows. Labels are chosen on the
                    // unsigned count, so -1 gets the singular label and -2 the plural.
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltHours, View.GONE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.GONE); // Minute counter
                    // Non-zero values get a leading minus, so 3 days after reads -3. Zero stays 0
                    // without a sign.
                    views.setTextViewText(R.id.txtDaysNumber, days == 0 ? "0" : "-" + days);
                    // The hour and minute numbers are set to 0 even though those counters are GONE
                    // in this mode.
                    views.setTextViewText(R.id.txtHoursNumber, "0");
                    views.setTextViewText(R.id.txtMinutesNumber, "0");
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                } else if (counterMode == 2) { //DAY HOUR MODE
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltHours, View.VISIBLE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.GONE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.GONE); // Minute counter
                    views.setTextViewText(R.id.txtDaysNumber, days == 0 ? "0" : "-" + days);
                    // Hours after whole days, from 0 to 23, signed like the days. The minute
                    // number is set to 0 while it stays hidden.
                    views.setTextViewText(R.id.txtHoursNumber, hours == 0 ? "0" : "-" + hours);
                    views.setTextViewText(R.id.txtMinutesNumber, "0");
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                    // Hour label
                    if (hours <= 1)
                        views.setTextViewText(R.id.txtHours, labels[2]); // hour
                    else
                        views.setTextViewText(R.id.txtHours, labels[3]); // hours
                } else { //DAY HOUR MINUTE MODE
                    views.setViewVisibility(R.id.ltDays, View.VISIBLE); // Day counter
                    views.setViewVisibility(R.id.ltHoursDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltHours, View.VISIBLE); // Hour counter
                    views.setViewVisibility(R.id.ltMinutesDiv, View.VISIBLE); // Div
                    views.setViewVisibility(R.id.ltMinutes, View.VISIBLE); // Minute counter
                    views.setTextViewText(R.id.txtDaysNumber, days == 0 ? "0" : "-" + days);
                    views.setTextViewText(R.id.txtHoursNumber, hours == 0 ? "0" : "-" + hours);
                    // Each unit is signed on its own, so 1 day, 0 hours and 5 minutes after reads
                    // -1, 0, -5.
                    views.setTextViewText(R.id.txtMinutesNumber, minutes == 0 ? "0" : "-" + minutes);
                    // Day label
                    if (days <= 1)
                        views.setTextViewText(R.id.txtDays, labels[0]); // day
                    else
                        views.setTextViewText(R.id.txtDays, labels[1]); // days
                    // Hour label
                    if (hours <= 1)
                        views.setTextViewText(R.id.txtHours, labels[2]); // hour
                    else
                        views.setTextViewText(R.id.txtHours, labels[3]); // hours
                    // Minute label
                    if (minutes <= 1)
                        views.setTextViewText(R.id.txtMinutes, labels[4]); // minute
                    else
                        views.setTextViewText(R.id.txtMinutes, labels[5]); // minutes
                }
            }
        } catch (Exception e) {
        } finally {
            // The click actions, and the updateAppWidget call inside setClickIntents, run only
            // when settings were loaded. An exception partway through still pushes the partly
            // filled views. A widget with no row is left unchanged.
            if (hasSettings) {
                setClickIntents(context, appWidgetManager, appWidgetId);
            }
        }
    }

    //***********************************************************
    // Load and save
    //***********************************************************

    /**
     * Loading widget data from SQL table
     *
     * @param ctx context
     * @param CID current widget ID
     */
    private void loadWidgetSettings(Context ctx, int CID) {
        // The loaded values go into fields. If reading fails partway, the remaining fields keep
        // their earlier values.
        hasSettings = false;
        DatabaseHelper dbHelper = null;
        // These are static fields of DatabaseHelper, so the values set here stay in place for
        // every other use of that class in the process. Both are assigned before the helper is
        // created.
        DatabaseHelper.databaseName = "database.sqlite";
        Cursor cursor = null;
        DatabaseHelper.tableName = "list"; // table name
        try {
            dbHelper = new DatabaseHelper(ctx);
            dbHelper.reopen();
            dbHelper.prepare();
            // The widget ID is passed as text, so 42 becomes "42".
            cursor = dbHelper.selectByWidgetId("" + CID);
            // While is necessary when is more than one entry
            while (!cursor.isAfterLast()) {
                // hasSettings turns true before any column is read, so a failure on a later column
                // still lets buildWidget draw with a mix of new and old values. When several rows
                // match, each one overwrites the fields and the last one wins.
                hasSettings = true;
                headerBgColor = cursor.getInt(cursor.getColumnIndex("color_header_bg"));
                headerTextColor = cursor.getInt(cursor.getColumnIndex("color_header_txt"));
                counterBgColor = cursor.getInt(cursor.getColumnIndex("color_counter_bg"));
                counterTextColor = cursor.getInt(cursor.getColumnIndex("color_counter_txt"));
                counterTimeTextColor = cursor.getInt(cursor.getColumnIndex("color_counter_time_txt"));
                iconColor = cursor.getInt(cursor.getColumnIndex("color_icon"));
                iconImageName = cursor.getString(cursor.getColumnIndex("img_icon_id"));
                backgroundIconName = cursor.getString(cursor.getColumnIndex("bg_icon_id"));
                eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                // The time column is read as text and parsed. A non-numeric or null value throws,
                // the exception is caught, and counterMode keeps its old value.
                eventTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
                counterMode = cursor.getInt(cursor.getColumnIndex("counter_mode"));
                // Without this step the loop would never reach the end of the cursor.
                cursor.moveToNext();
            }
        } catch (Exception ex) {
        } finally {
            // Each close has its own try, so a failure closing the cursor does not skip closing
            // the helper.
            if (cursor != null) try {
                cursor.close();
            } catch (Exception ex2) {
            }
            if (dbHelper != null) try {
                dbHelper.close();
            } catch (Exception ex2) {
            }
        }
    }

    //***********************************************************
    // Click events
    //***********************************************************

    /**
     * Sets click intents
     *
     * @param context          context
     * @param appWidgetManager widget manager
     * @param appWidgetId      widget ID
     */
    private void setClickIntents(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Open widget settings when click on upper bar open
        Intent settingsActivity = new Intent(context, Widget_2x2_Settings.class);
        settingsActivity.putExtra("settWidgetIdExtra", appWidgetId); // Send widget ID to setting activity
        // The request code is the widget ID because PendingIntent equality ignores extras. With
        // one shared code, every widget would reuse a single PendingIntent, and
        // FLAG_UPDATE_CURRENT would leave only the last ID in it.
        final PendingIntent pendingIntSett = PendingIntent.getActivity(context, appWidgetId, settingsActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        // Clicking the header opens the settings screen for this widget.
        views.setOnClickPendingIntent(R.id.ltHead, pendingIntSett);

        // Show event dialog
        Intent actionIntent = new Intent(context, Widget_2x2_Provider.class);
        // Targets this provider itself, so the click comes back to onReceive in the
        // showDialogAction branch.
        actionIntent.setAction(Widget_2x2_Provider.showDialogAction);
        actionIntent.putExtra("settWidgetIdExtra", appWidgetId); // Send CID when show dialog
        // Reusing the widget ID as request code does not clash with the settings intent above,
        // because activity and broadcast PendingIntents are kept apart.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltCounter, openPendingIntent);

        // Send changes to widgets
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
