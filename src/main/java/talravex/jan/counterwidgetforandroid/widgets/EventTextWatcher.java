/*
 * Copies the event field's text into the settings activity's eventName after every edit, so the
 * activity reads the current name without querying the view.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps settings.eventName equal to the text typed in the event field.
 */
class EventTextWatcher implements TextWatcher {
    final Widget_2x2_Settings settings;

    EventTextWatcher(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also runs for setText calls, so a programmatic fill updates eventName too; toString
        // takes a snapshot that later edits do not change.
        settings.eventName = s.toString();
    }
}
