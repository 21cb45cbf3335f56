/*
 * Flips settings.notifySound on each click, sets notifSoundCheck to match, then calls
 * updateNotifyChecks to refresh the related controls.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;

class NotifySoundCheckListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    NotifySoundCheckListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {
        settings.notifySound = !settings.notifySound;
        settings.notifSoundCheck.setChecked(settings.notifySound);
        settings.updateNotifyChecks();
    }
}
