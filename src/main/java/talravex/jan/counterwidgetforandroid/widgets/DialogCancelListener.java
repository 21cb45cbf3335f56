/*
 * Closes the dialog it was given when its view is clicked. It is built with the icon color picker
 * listener and the dialog that listener opened.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final IconColorPickerListener owner;
    final AlertDialog dialog;

    DialogCancelListener(final IconColorPickerListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.cancel();
    }
}
