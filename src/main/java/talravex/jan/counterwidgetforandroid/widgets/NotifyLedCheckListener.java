/*
 * Flips settings.notifyLed on each click, sets notifLedCheck to match, then calls
 * updateNotifyChecks to refresh the related controls.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;

class NotifyLedCheckListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    NotifyLedCheckListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        settings.notifyLed = !settings.notifyLed;
        settings.notifLedCheck.setChecked(settings.notifyLed);
        settings.updateNotifyChecks();
    }
}
