/*
 * Flips settings.notifyActivate on each click, sets notifActivateCheck to match, then calls
 * updateNotifyChecks to refresh the related controls.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;

class NotifyActivateCheckListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    NotifyActivateCheckListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        settings.notifyActivate = !settings.notifyActivate;
        settings.notifActivateCheck.setChecked(settings.notifyActivate);
        settings.updateNotifyChecks();
    }
}
