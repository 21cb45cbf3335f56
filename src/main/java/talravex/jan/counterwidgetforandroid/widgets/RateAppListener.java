/*
 * Rate button of the rating dialog: marks the prompt as done in preferences, opens this app's Play
 * Store page, and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

// ############################################################################
// Rating dialog

class RateAppListener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    final AlertDialog dialog;

    RateAppListener(Widget_2x2_Settings owner, AlertDialog dialog) {
        this.settings = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // rating: do not show again
        settings.prefsEditor = settings.prefs.edit();
        // Sets rateDisplayBool true, the same flag RateLaterListener sets.
        settings.prefsEditor.putBoolean("rateDisplayBool", true);
        settings.prefsEditor.apply();
        // Open the store page
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        settings.startActivity(intent);
        dialog.cancel();
    }
    
}
