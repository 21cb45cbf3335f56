package talravex.jan.counterwidgetforandroid.model;

/**
 * One row of the events table, as TimeReceiver reads it for EventNotifier.
 */
public class CounterEvent {
    public long time;
    public boolean notifyDisplayed;
    public int counterMode;
    public String iconId;
    public String eventName;
    public boolean notifyActivate;
    public boolean notifySound;
    public boolean notifyVibration;
    public boolean notifyLed;
    /**
     * Also serves as the notification id, so each widget has one notification.
     */
    public int widgetId;
}
