/*
 * Handles the result of a purchase flow. On success it records in shared preferences whether the
 * app is unlocked and confirms an unlock with a snackbar; a failure changes nothing.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.billing.PurchaseItem;
import talravex.jan.counterwidgetforandroid.billing.PurchaseItemListener;
import talravex.jan.counterwidgetforandroid.billing.PurchaseResult;

// Callback for buying items
class PurchaseItemCallback implements PurchaseItemListener {
    
    final Widget_2x2_Settings settings;

    PurchaseItemCallback(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onPurchaseItem(PurchaseResult result, PurchaseItem info) {
        if(!result.isFailure()){
            settings.prefsEditor = settings.prefs.edit();
            // Only the unlock_app SKU sets unlockedAppBool true; a successful purchase of any
            // other SKU writes false.
            if(info.getSku().equals("unlock_app")){
                settings.prefsEditor.putBoolean("unlockedAppBool", true);
                settings.showSnackbar(settings.getResources().getString(R.string.unlock_success));
            }else{
                settings.prefsEditor.putBoolean("unlockedAppBool", false);
            }
            // apply() saves in the background.
            settings.prefsEditor.apply();
        }
    }
}
