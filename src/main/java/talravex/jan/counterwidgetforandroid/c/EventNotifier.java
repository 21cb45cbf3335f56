package talravex.jan.counterwidgetforandroid.c;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import talravex.jan.counterwidgetforandroid.model.CounterEvent;

/**
 * Posts one notification per CounterEvent. Posting again with the same notificationId replaces the
 * earlier notification.
 */
public class EventNotifier {
    private final Context context;
    private final NotificationManager notificationManager;
    private final SimpleDateFormat dateFormat;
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
        // The content text shows the event's own time, while "when" is the moment of posting.
        calendar.setTimeInMillis(mCounterEvent.timeMillis);
        long when = System.currentTimeMillis();

        // The small icon is looked up by name, as iconName plus "_white" among drawables. An
        // unknown name resolves to 0.
        builder = new NotificationCompat.Builder(context)
                .setContentTitle(mCounterEvent.title)
                .setContentText(dateFormat.format(calendar.getTime()))
                .setWhen(when)
                .setTicker(mCounterEvent.title)
                .setSmallIcon(context.getResources().getIdentifier(mCounterEvent.iconName + "_white", "drawable", packageName));
        // Auto-cancel and not ongoing, so tapping the notification dismisses it.
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        // 4 = lights, 1 = sound, 2 = vibrate
        int defaults = 0;
        // The flags are distinct bits, so | and += give the same result. For example, lights and
        // vibrate give 4|2 = 6, and all three give 7.
        if(mCounterEvent.lights) {
            defaults = 4;}
        if(mCounterEvent.sound) {
            if(defaults != 0) {
                defaults = defaults | 1;}
            else
                defaults += 1;}
        if(mCounterEvent.vibrate) {
            if(defaults != 0) {
                defaults = defaults | 2;}
            else
                defaults += 2;}
        // With no flag set, setDefaults is skipped and the builder keeps its own defaults.
        if(mCounterEvent.lights || mCounterEvent.sound || mCounterEvent.vibrate)
            builder.setDefaults(defaults);

        notificationManager.notify(mCounterEvent.notificationId, builder.build());
    }
}
