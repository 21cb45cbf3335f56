/*
 * Handles the owned-purchases lookup result. When the lookup succeeds, unlockedAppBool in shared
 * preferences is set from whether unlock_app is owned. A failed lookup leaves the stored flag
 * untouched, so an earlier unlock survives a lookup error.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import talravex.jan.counterwidgetforandroid.billing.PurchaseItem;
import talravex.jan.counterwidgetforandroid.billing.PurchaseLookup;
import talravex.jan.counterwidgetforandroid.billing.PurchaseLookupListener;
import talravex.jan.counterwidgetforandroid.billing.PurchaseResult;

// ############################################################################
// BILLING

// Listener for purchase lookup
class PurchaseLookupCallback implements PurchaseLookupListener {
    
    final Widget_2x2_Settings settings;

    PurchaseLookupCallback(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onPurchaseLookup(PurchaseResult result, PurchaseLookup inv) {
        if (!result.isFailure()) {
            PurchaseItem purchaseBonusItem = inv.getPurchase("unlock_app");

            settings.prefsEditor = settings.prefs.edit();
            // Check for unlocked features
            if (purchaseBonusItem != null){
                settings.prefsEditor.putBoolean("unlockedAppBool", true);
            }else{
                settings.prefsEditor.putBoolean("unlockedAppBool", false);
            }
            settings.prefsEditor.apply();
        }
    }
}
