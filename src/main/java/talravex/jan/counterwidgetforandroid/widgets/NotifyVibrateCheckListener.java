/*
 * Flips settings.notifyVibrate on each click, sets notifVibrateCheck to match, then calls
 * updateNotifyChecks to refresh the related controls.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;

class NotifyVibrateCheckListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    NotifyVibrateCheckListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        settings.notifyVibrate = !settings.notifyVibrate;
        settings.notifVibrateCheck.setChecked(settings.notifyVibrate);
        settings.updateNotifyChecks();
    }
}
