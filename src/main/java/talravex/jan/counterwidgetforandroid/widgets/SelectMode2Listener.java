/*
 * Click handler that sets settings.counterMode to 2 and calls updateCounterModeChecks so the mode
 * selectors reflect it.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;

class SelectMode2Listener implements View.OnClickListener {
    final Widget_2x2_Settings settings;

    SelectMode2Listener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View view) {
        settings.counterMode = 2;
        settings.updateCounterModeChecks();
    }
}
