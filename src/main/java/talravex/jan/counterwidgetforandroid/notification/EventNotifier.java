/*
 * Builds and posts a status-bar notification for a counter event. The title and ticker are the
 * event name, and the text is the event's own time formatted as hour:minute, day.month.year. The
 * event's led, sound and vibration flags choose the notification defaults.
 */
package talravex.jan.counterwidgetforandroid.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import talravex.jan.counterwidgetforandroid.model.CounterEvent;

/**
 * Posts one notification per CounterEvent. Posting again with the same widget id replaces the
 * earlier notification.
 */
public class EventNotifier {
    private final Context context;
    private final NotificationManager notificationManager;
    private final SimpleDateFormat dateFormat;
    /**
     * One Calendar is reused across calls, and each call resets its time before formatting.
     */
    private final Calendar calendar;
    private final String packageName;

    private NotificationCompat.Builder builder;

    public EventNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.dateFormat = new SimpleDateFormat("HH:mm, dd.MM.yyyy");
        this.calendar = Calendar.getInstance();
        this.packageName = context.getPackageName();
    }

    public void showNotification(CounterEvent mCounterEvent) {
        // The event time is read as epoch milliseconds. The notification's when stamp is the
        // moment of posting instead.
        calendar.setTimeInMillis(mCounterEvent.time);
        long when = System.currentTimeMillis();

        // The small icon is looked up by name, as iconId plus "_white" among drawables. An
        // unknown name resolves to 0.
        builder = new NotificationCompat.Builder(context)
                .setContentTitle(mCounterEvent.eventName)
                .setContentText(dateFormat.format(calendar.getTime()))
                .setWhen(when)
                .setTicker(mCounterEvent.eventName)
                .setSmallIcon(context.getResources().getIdentifier(mCounterEvent.iconId + "_white", "drawable", packageName));
        builder.setOngoing(false);
        // Tapping dismisses the notification, and because it is not ongoing it can also be swiped
        // away.
        builder.setAutoCancel(true);

        // With led and sound set this gives DEFAULT_LIGHTS | DEFAULT_SOUND, and with vibration
        // alone it gives DEFAULT_VIBRATE.
        int defaults = 0;
        // The flags are distinct bits, so | and += give the same result.
        if(mCounterEvent.notifyLed) {
            defaults = NotificationCompat.DEFAULT_LIGHTS;}
        if(mCounterEvent.notifySound) {
            if(defaults != 0) {
                defaults = defaults | NotificationCompat.DEFAULT_SOUND;}
            else
                defaults += NotificationCompat.DEFAULT_SOUND;}
        if(mCounterEvent.notifyVibration) {
            if(defaults != 0) {
                defaults = defaults | NotificationCompat.DEFAULT_VIBRATE;}
            else
                defaults += NotificationCompat.DEFAULT_VIBRATE;}
        // With no flag set, setDefaults is skipped, so no default lights, sound or vibration are
        // requested.
        if(mCounterEvent.notifyLed || mCounterEvent.notifySound || mCounterEvent.notifyVibration)
            builder.setDefaults(defaults);

        notificationManager.notify(mCounterEvent.widgetId, builder.build());
    }
}
