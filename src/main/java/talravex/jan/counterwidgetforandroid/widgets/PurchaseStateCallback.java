/*
 * Runs once billing setup reports back. On success it asks the billing helper for owned purchases,
 * passing settings.billingSetupListener to receive them; on failure nothing happens.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import talravex.jan.counterwidgetforandroid.billing.PurchaseResult;
import talravex.jan.counterwidgetforandroid.billing.PurchaseStateListener;

// Callback for checking billing support
class PurchaseStateCallback implements PurchaseStateListener {
    
    final Widget_2x2_Settings settings;

    PurchaseStateCallback(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onPurchaseState(PurchaseResult result) {
        if(result.isSuccess()){ // Billing supported on device
            settings.billingHelper.queryPurchases(settings.billingSetupListener);
        }
    }
}
