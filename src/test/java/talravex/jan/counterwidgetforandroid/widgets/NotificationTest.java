/*
 * Checks when the app posts event notifications, using the shadow notification manager and the
 * stored database row. Each test saves widgets through Home.save. It then broadcasts
 * ACTION_TIME_TICK, as the system does each minute, and drains the main looper. Assertions read
 * what was posted, keyed by widget id, and the row's notify_displayed and notify_activate flags.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import talravex.jan.counterwidgetforandroid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.counterwidgetforandroid.widgets.Home.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Millisecond units; DAY is 86,400,000.
     */
    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager posted() {
        return shadowOf(notifications());
    }

    /**
     * The broadcast is queued on the main looper, so the receiver has not run until idle drains
     * it.
     */
    private static void tick() {
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    /**
     * Times are relative to the real clock when saved; the five-minute margins below keep each
     * case clearly on one side of its threshold.
     */
    private static long in(long millis) {
        return System.currentTimeMillis() + millis;
    }

    @Test
    public void eachModePostsOnlyInsideItsThreshold() {
        // Mode 1 (days) posts within a day of the event, mode 2 within an hour, mode 3 only once
        // the time has passed; each pair sits five minutes either side of its limit.
        int dayIn = save("Day in", in(DAY - 5 * MIN), 1);
        int dayOut = save("Day out", in(DAY + 5 * MIN), 1);
        int hourIn = save("Hour in", in(HOUR - 5 * MIN), 2);
        int hourOut = save("Hour out", in(HOUR + 5 * MIN), 2);
        int pastIn = save("Past in", in(-5 * MIN), 3);
        int pastOut = save("Past out", in(5 * MIN), 3);
        tick();
        for (int id : new int[]{dayIn, hourIn, pastIn})
            assertNotNull("widget " + id, posted().getNotification(id));
        for (int id : new int[]{dayOut, hourOut, pastOut}) {
            assertNull("widget " + id, posted().getNotification(id));
            // A widget outside its threshold stays unmarked, so a later tick can still post for
            // it.
            assertEquals(0, (int) row(id).getAsInteger("notify_displayed"));
        }
        // Exactly three posted shows no out-of-range widget was posted under any id.
        assertEquals(3, posted().getAllNotifications().size());
    }

    @Test
    public void postsOnceAndMarksTheRow() {
        int widgetId = save("Once", in(-5 * MIN), 3);
        tick();
        assertEquals(1, posted().getAllNotifications().size());
        assertEquals(1, (int) row(widgetId).getAsInteger("notify_displayed"));
        // cancelAll empties the shadow's list, so a zero count after the second tick shows the
        // marked row was not posted again.
        notifications().cancelAll();
        tick();
        assertEquals(0, posted().getAllNotifications().size());
    }

    @Test
    public void notificationShowsTheEventAndTheChosenDefaults() {
        long time = in(HOUR);
        int all = save("Party", time, 1);
        int none = save("Quiet", in(2 * HOUR), 1,
                R.id.ltNotifSound, R.id.ltNotifVibrate, R.id.ltNotifLed);
        int sound = save("Sound", in(3 * HOUR), 1, R.id.ltNotifVibrate, R.id.ltNotifLed);
        int vibrate = save("Vibrate", in(3 * HOUR), 1, R.id.ltNotifSound, R.id.ltNotifLed);
        int lights = save("Lights", in(3 * HOUR), 1, R.id.ltNotifSound, R.id.ltNotifVibrate);
        tick();

        Notification n = posted().getNotification(all);
        assertEquals("Party", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the event time as HH:mm, dd.MM.yyyy in the default time zone, for example
        // 13:45, 02.01.2030.
        assertEquals(new SimpleDateFormat("HH:mm, dd.MM.yyyy").format(new Date(time)),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // event_1 is the default icon, posted in its white variant.
        assertEquals(R.drawable.event_1_white, n.icon);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // With no row clicked, sound, vibrate and lights are all on; each click below turns one
        // off, so each widget keeps just the defaults it did not click.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS, n.defaults);
        assertEquals(0, posted().getNotification(none).defaults);
        assertEquals(Notification.DEFAULT_SOUND, posted().getNotification(sound).defaults);
        assertEquals(Notification.DEFAULT_VIBRATE, posted().getNotification(vibrate).defaults);
        assertEquals(Notification.DEFAULT_LIGHTS, posted().getNotification(lights).defaults);
    }

    @Test
    public void switchedOffPostsNothingButMarksTheRow() {
        // Clicking the activate row switches notifications off for this widget.
        int widgetId = save("Off", in(HOUR), 1, R.id.ltNotifActivate);
        assertEquals(0, (int) row(widgetId).getAsInteger("notify_activate"));
        tick();
        assertEquals(0, posted().getAllNotifications().size());
        // The row is marked displayed although nothing was posted.
        assertEquals(1, (int) row(widgetId).getAsInteger("notify_displayed"));
    }

    @Test
    public void resavingWithANewFutureTimeNotifiesAgain() {
        int widgetId = save("Again", in(HOUR), 1);
        tick();
        assertEquals(1, (int) row(widgetId).getAsInteger("notify_displayed"));
        notifications().cancelAll();
        // Reopening goes through the header path with settWidgetIdExtra, so the save updates the
        // existing row.
        Widget_2x2_Settings settings = reopen(widgetId).get();
        settings.eventTime = in(2 * HOUR);
        menu(settings, R.id.action_save);
        // Saving a new time resets notify_displayed to 0, which lets the next tick post again.
        assertEquals(0, (int) row(widgetId).getAsInteger("notify_displayed"));
        tick();
        assertNotNull(posted().getNotification(widgetId));
        assertEquals(1, (int) row(widgetId).getAsInteger("notify_displayed"));
    }
}
