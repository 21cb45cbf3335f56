/*
 * Later button of the rating dialog: stores rateDisplayBool true, the same value the rate button
 * writes, then closes the dialog without opening the store.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class RateLaterListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    final AlertDialog dialog;

    RateLaterListener(Widget_2x2_Settings owner, AlertDialog dialog) {
        this.settings = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        settings.prefsEditor = settings.prefs.edit();
        settings.prefsEditor.putBoolean("rateDisplayBool", true);
        settings.prefsEditor.apply();
        dialog.cancel();
    }
    
}
